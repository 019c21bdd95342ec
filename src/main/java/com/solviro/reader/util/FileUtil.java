/*
 * Groups file helpers: recursive deletion of a path or of a directory's contents, directory
 * creation, reading and writing whole files as UTF-8 text, and summing the disk use of the request
 * cache and the two image caches into a megabyte string. I/O errors are printed and swallowed, so
 * callers learn of a failure only through a null read, or not at all.
 */
package com.solviro.reader.util;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringFileCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(String path) {
        if (StringUtil.strIsNull(path)) {
            return;
        }
        delete(new File(path));
    }

    /**
     * Deletes everything inside a directory and keeps the directory.
     */
    public static void deleteFileUnderDir(String dir) {
        if (StringUtil.strIsNull(dir)) {
            return;
        }
        // listFiles returns null when dir is not a directory or can't be read, and then nothing is
        // deleted.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    private static void delete(File file) {
        // Children go first because File.delete fails on a directory that still has entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
        // The result of delete is ignored, so a file that can't be removed stays without any
        // notice.
        file.delete();
    }

    public static void mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The file's text read as UTF-8, or null when it can't be read.
     */
    public static String readFromFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The whole file is buffered before decoding, so multi-byte characters split across
            // reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Writes the text as UTF-8, replacing what the file held.
     */
    public static void saveFile(String path, String content) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file and fails if the parent directory is
            // missing.
            out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Size of the image caches and the request cache together, e.g. "12.34M".
     */
    public static String getCacheSize() {
        long size = StringFileCache.getSize();
        // getPicassoCacheDir must not return null here, since new File(null) throws.
        size += getDirSize(new File(ReaderApplication.getInstance().getPicassoCacheDir()));
        // The image loader's disk cache is counted only once the loader is initialised, since
        // getDiskCache needs it.
        if (ImageLoader.getInstance().isInited()) {
            size += getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        }
        // Bytes to megabytes with two decimals, e.g. 12939428 bytes gives 12.34M; the decimal
        // separator follows the default locale.
        return String.format("%.2fM", size / 1024f / 1024f);
    }

    private static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }
}
