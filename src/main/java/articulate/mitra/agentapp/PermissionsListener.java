/*
 * Receives Dexter's result for the storage and internet permission request that TokenThread issues
 * after a token refresh. It reaches the splash activity through
 * tokenThread.loginCallback.activity, so it relies on the chain that LoginCallback built. When the
 * result qualifies, it closes the progress dialog and hands control to
 * Splashactivity_new.checkLicenseAndNavigate.
 */
package articulate.mitra.agentapp;

import android.widget.Toast;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionsListener implements MultiplePermissionsListener {

    public final TokenThread tokenThread;

    public PermissionsListener(TokenThread tokenThread) {
        this.tokenThread = tokenThread;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without a rationale lets the system prompt appear straight away.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A full grant, or Android 13 and later, which never grants the storage permissions,
        // dismisses the dialog and continues to the license check.
        if (report.areAllPermissionsGranted() || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Splashactivity_new.dismissDialog(tokenThread.loginCallback.activity, tokenThread.loginCallback.activity.progressDialog);
            Splashactivity_new.checkLicenseAndNavigate(tokenThread.loginCallback.activity);
        }
        // This check is separate from the one above, so a permanent denial on Android 13 and later
        // both navigates and shows the settings hint.
        if (report.isAnyPermissionPermanentlyDenied()) {
            Toast.makeText(tokenThread.loginCallback.activity, "For Articulate Mitra Agent App to working smoothly on this device, Kindly go to Android Settings -> Application Manager and given respective permissions.", Toast.LENGTH_LONG).show();
        }
    }
}
