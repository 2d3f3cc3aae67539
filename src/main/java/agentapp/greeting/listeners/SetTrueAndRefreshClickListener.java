/*
 * Click handler that turns on the activity's background mode and then opens the shared colour
 * picker.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

/**
 * Set {@code isBackgroundMode=true} and open the colour picker.
 */
public class SetTrueAndRefreshClickListener implements View.OnClickListener {

    public final Select_frame_Image image;

    public SetTrueAndRefreshClickListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // Set before the call, so the flag is already true when the picker opens.
        image.isBackgroundMode = Boolean.TRUE;
        Select_frame_Image.showColorPickerDialog(image);
    }
}
