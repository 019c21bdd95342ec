package com.solviro.reader.util;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names a cached image after the MD5 of its address.
 */
public class ImageFileNameGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        return MD5.MD5(imageUri);
    }
}
