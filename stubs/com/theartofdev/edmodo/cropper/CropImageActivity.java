// Stand-in for Android-Image-Cropper's CropImageActivity (the library is not served). It shows no
// crop window: it reads the image named by CROP_IMAGE_EXTRA_SOURCE in the CROP_IMAGE_EXTRA_BUNDLE,
// turns it upright by its EXIF orientation, crops the centre square when the options fix the
// aspect ratio (else keeps the whole image), writes a JPEG to the cache directory and finishes
// with RESULT_OK and a CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT. An unreadable image
// finishes with RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {
    /** Longest side the image is decoded at. */
    private static final int MAX_SIDE = 2048;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
            Uri output = crop(source, options != null && options.fixAspectRatio);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(output)));
        } catch (Exception e) {
            Log.w("CropImageActivity", "crop failed", e);
            // The library reports a failed crop with its own error result code and the exception;
            // here the caller sees RESULT_CANCELED, as if the user backed out.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri crop(Uri source, boolean square) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        Matrix matrix = new Matrix();
        try (InputStream in = getContentResolver().openInputStream(source)) {
            matrix.postRotate(new ExifInterface(in).getRotationDegrees());
        } catch (IOException e) {
            // no EXIF: keep the image as it is
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int side = Math.min(width, height);
        Bitmap cropped = square
                ? Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side, matrix, true)
                : Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
