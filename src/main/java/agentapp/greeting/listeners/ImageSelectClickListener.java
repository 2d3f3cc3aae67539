/*
 * Click handler that calls the static colour picker on Select_frame_Image with the activity it was
 * built with. Unlike the background-mode handler, it leaves isBackgroundMode unchanged.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

/**
 * Opens the colour picker.
 */
public class ImageSelectClickListener implements View.OnClickListener {

    public final Select_frame_Image image;

    public ImageSelectClickListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        Select_frame_Image.showColorPickerDialog(image);
    }
}
