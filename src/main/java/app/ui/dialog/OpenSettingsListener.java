/*
 * Dialog-button listener that closes the dialog and starts the system app-details settings screen
 * for the given activity's package, for a result.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings of this app, so that permanently denied permissions can be granted
 * there.
 */
public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public OpenSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first so that it is not left open behind the settings screen.
        dialog.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI built from getPackageName opens this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // When the user returns, the result arrives in the activity's onActivityResult under
        // request code 101.
        activity.startActivityForResult(intent, 101);
    }
}
