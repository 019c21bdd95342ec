package com.solviro.reader.widget.cropper;

import android.content.res.Resources;
import android.util.TypedValue;

import java.io.Serializable;

/**
 * Settings of one crop, carried from CropImage's builder to the crop screen.
 */
public class CropImageOptions implements Serializable {

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public boolean multiTouchEnabled;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    // Smallest crop window on screen, in pixels.
    public float minCropWindowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
            Resources.getSystem().getDisplayMetrics());
    public float minCropWindowHeight = minCropWindowWidth;
    // Limits of the cropped image, in image pixels.
    public int minCropResultWidth = 40;
    public int minCropResultHeight = 40;
    public int maxCropResultWidth = 99999;
    public int maxCropResultHeight = 99999;
    // Where the cropped JPEG is written; null writes a file in the cache.
    public String outputUri;
    public int outputCompressQuality = 90;
}
