/*
 * Builds Universal Image Loader display options for different image kinds. Each method creates a
 * fresh options object on every call. Each one sets one drawable as the placeholder for loading,
 * for an empty URI and for a failed load. Each one also turns off scaling, decodes to RGB_565 (16
 * bits per pixel, no alpha) and caches in both memory and on disk. The methods differ only in the
 * placeholder drawable and in whether corners are rounded.
 */
package com.solviro.reader.util;

import android.graphics.Bitmap;

import com.solviro.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderOptUtils{
    /**
     * Uses head_pic as the placeholder and rounds the image with a corner radius of 360.
     */
    public static DisplayImageOptions getHeaderOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.head_pic)
                .showImageForEmptyUri(R.drawable.head_pic)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.head_pic)
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
        return options;
    }


    /**
     * Used by both book adapters for covers, and matches the default_cover shown when images are
     * turned off.
     */
    public static DisplayImageOptions getBookCoverOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_cover)
                .showImageForEmptyUri(R.drawable.default_cover)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.default_cover)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
        return options;
    }

    /**
     * Same as the cover options but with layout_0_img as the placeholder.
     */
    public static DisplayImageOptions getBookCoverOptH() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.layout_0_img)
                .showImageForEmptyUri(R.drawable.layout_0_img)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.layout_0_img)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
        return options;
    }

    public static DisplayImageOptions getAppOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_app)
                .showImageForEmptyUri(R.drawable.default_app)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.default_app)
                .displayer(new SimpleBitmapDisplayer())
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
        return options;
    }




    /**
     * Like getHeaderOpt, this rounds with a radius of 360, but its placeholder is img_admin.
     */
    public static DisplayImageOptions getFeedBackOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_admin)
                .showImageForEmptyUri(R.drawable.img_admin)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnFail(R.drawable.img_admin)
                .displayer(new RoundedBitmapDisplayer(360))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).build();
        return options;
    }
}
