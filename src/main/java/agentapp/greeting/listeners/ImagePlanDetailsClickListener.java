/*
 * Click handler that shows a dialog with the activity's detail text and a Close button that
 * cancels it.
 */
package agentapp.greeting.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

/**
 * Shows the image-plan details dialog.
 */
public class ImagePlanDetailsClickListener implements View.OnClickListener {

    public final Select_frame_Image image;

    public ImagePlanDetailsClickListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // setCancelable(false) blocks the back key and outside taps, so Close is the only way to
        // leave this dialog.
        AlertDialog.Builder alertext = new AlertDialog.Builder(image, R.style.CustomAlertDialog)
                .setCancelable(false)
                .setTitle("Image Plan Details");
        // detail is read when the click happens, so the dialog shows its value at that moment.
        alertext.setMessage(image.detail);
        alertext.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alertext.show();
    }
}
