/*
 * Runs one round trip to the cropper. onCreate launches it once with the source Uri and a
 * fixed-ratio option set. onActivityResult turns the cropper's answer into this screen's own
 * result and closes the screen. Nothing is kept in fields, so the saved-state check is the only
 * thing that stops a restored instance from opening a second cropper.
 */
package articulate.mitra.agentapp.helper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picked image handed over as the intent data (the profile photo, a greeting's logo)
 * square in the cropper's screen, and writes the crop to files/Downloadeddata/photo.png, the file
 * every calling screen reloads in onResume. Finishes with RESULT_OK once the file is written,
 * else with RESULT_CANCELED and the old photo kept.
 */
public class ImageCropingView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the crop it started.
        if (savedInstanceState != null) {
            return;
        }
        CropImageOptions options = new CropImageOptions();
        options.guidelines = CropImageView.Guidelines.OFF;
        options.fixAspectRatio = true;
        // validate checks the option values before they are parcelled, so a bad combination fails
        // here rather than inside the cropper.
        options.validate();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, getIntent().getData());
        bundle.putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, options);
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle);
        // The library's own request code is used because onActivityResult matches on exactly this
        // value.
        startActivityForResult(intent, CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for any other request goes to super only and does not finish the screen.
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            return;
        }
        // Starts as cancelled so that every failure path ends in RESULT_CANCELED: the user backing
        // out, no data, or a read or write error.
        int result = RESULT_CANCELED;
        if (resultCode == RESULT_OK && data != null) {
            CropImageView.CropResult crop = data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT);
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream in = getContentResolver().openInputStream(crop.getUri())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode; throwing sends that case to
                // the same catch as I/O errors, before any file is opened.
                if (bitmap == null) {
                    throw new IOException("crop not readable");
                }
                File folder = new File(getFilesDir(), "Downloadeddata");
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and the catch shows the toast.
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.png"))) {
                    // PNG is lossless, so the quality value of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Reached only after the output stream has closed without an exception.
                result = RESULT_OK;
            } catch (Exception e) {
                Toast.makeText(this, "Image not saved, Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        }
        setResult(result);
        finish();
    }
}
