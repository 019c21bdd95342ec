package com.solviro.reader.util;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;

/**
 * Where the camera puts a new avatar photo.
 */
public class FileStorage {

    private File iconDir;

    public FileStorage() {
        iconDir = new File(ReaderApplication.getInstance().getBaseFile(), "icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * A new file named after the current time, e.g. icon/1500000000000.jpg.
     */
    public File createIconFile() {
        return new File(iconDir, System.currentTimeMillis() + ".jpg");
    }
}
