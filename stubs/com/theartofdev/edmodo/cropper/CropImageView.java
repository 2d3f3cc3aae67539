// Stand-in for Android-Image-Cropper's CropImageView (the library is not served): only the types
// the app uses from it. The stand-in has no crop window, so it draws no guidelines.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    private CropImageView() {
    }

    /**
     * The library's enum also has ON_TOUCH and ON; only OFF exists here.
     */
    public enum Guidelines {
        OFF
    }

    /** A finished crop: the file the cropped image was written to. */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
