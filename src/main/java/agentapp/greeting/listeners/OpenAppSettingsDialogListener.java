/*
 * Dialog button handler that cancels its dialog and then opens the system details page for this
 * app's own package, where a permission can be granted by hand.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import articulate.mitra.agentapp.posts.Select_frame_Image;

import java.util.Objects;

/**
 * Opens the system app settings (so the user can grant the permission manually).
 */
public final class OpenAppSettingsDialogListener implements DialogInterface.OnClickListener {

    public final Select_frame_Image image;

    public OpenAppSettingsDialogListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Select_frame_Image activity = image;
        Objects.requireNonNull(activity);
        dialog.cancel();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" scheme URI built from the running package name selects this app's entry in
        // the settings screen.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Started for a result with request code 101, which the activity can match when the user
        // returns.
        activity.startActivityForResult(intent, 101);
    }
}
