package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Starts the crop screen for an image and reads its result. The screen answers request code 203
 * with RESULT_OK once the cropped image is written, or with code 204 and the error.
 */
public final class CropImage {

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result the crop screen put in data; null when there is none.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            options.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        /**
         * Fixes the crop window to aspectRatioX : aspectRatioY.
         */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.aspectRatioX = aspectRatioX;
            options.aspectRatioY = aspectRatioY;
            options.fixAspectRatio = true;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.outputUri = outputUri != null ? outputUri.toString() : null;
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            options.outputCompressQuality = quality;
            return this;
        }

        Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, options);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Fragment fragment) {
            fragment.startActivityForResult(getIntent(fragment.getActivity()), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult implements Serializable {

        private final Exception error;

        ActivityResult(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
