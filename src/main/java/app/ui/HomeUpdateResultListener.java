/*
 * Receives the in-app update status for the home screen and starts the update flow for a pending
 * update the screen can accept. The result comes back to the home activity with request code 11.
 */
package app.ui;

import android.content.IntentSender;

import articulate.mitra.agentapp.Home_new;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.util.Objects;

public final class HomeUpdateResultListener implements OnSuccessListener<AppUpdateInfo> {
    public final Home_new homeActivity;

    public HomeUpdateResultListener(Home_new homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo result) {
        Home_new homeActivity = this.homeActivity;
        AppUpdateInfo appUpdateInfo = result;
        // Fails at once with a NullPointerException if the listener was built without an activity.
        Objects.requireNonNull(homeActivity);
        // The update flow starts only when both checks pass. If sending that intent fails, the
        // error is printed.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                // Type 1 is the immediate update type, the same one checked just above. The flow
                // reports to the activity with request code 11.
                homeActivity.updateManager.startUpdateFlowForResult(appUpdateInfo, 1, homeActivity, 11);
                return;
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
                return;
            }
        }
    }
}
