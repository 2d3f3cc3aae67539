/*
 * Click handler that dismisses the alert dialog passed to its constructor; it keeps that dialog
 * itself and does not look it up on the activity.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class DismissAlertOnClick implements View.OnClickListener {
    private final android.app.AlertDialog dialog;

    public DismissAlertOnClick(Select_frame_Image activity, android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
