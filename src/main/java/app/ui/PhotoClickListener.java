/*
 * Handles a tap by offering a chooser over apps that can supply any image type through
 * ACTION_GET_CONTENT, started for a result on the Shareinfo screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.reports.Shareinfo;

/**
 * Lets the user pick the photo of the share card; Shareinfo.onActivityResult hands the picked
 * image on to the crop screen.
 */
public class PhotoClickListener implements View.OnClickListener {
    public final Shareinfo activity;

    public PhotoClickListener(Shareinfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Passing activity.pickRequestCode lets Shareinfo tell this result apart from its other
        // requests.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), activity.pickRequestCode);
    }
}
