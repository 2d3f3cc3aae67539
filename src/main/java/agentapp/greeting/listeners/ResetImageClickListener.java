package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

/**
 * Clears the active text view and opens the add-text dialog.
 */
public class ResetImageClickListener implements View.OnClickListener {

    public final Select_frame_Image image;

    public ResetImageClickListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // This is cleared before the dialog opens, so the dialog starts with no text view
        // selected.
        image.activeTextView = null;
        image.showAddTextDialog();
    }
}
