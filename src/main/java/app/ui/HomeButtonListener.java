/*
 * When clicked, asks the home screen's in-app update manager to finish installing an update that
 * has already downloaded.
 */
package app.ui;

import android.view.View;

import articulate.mitra.agentapp.Home_new;

public final class HomeButtonListener implements View.OnClickListener {
    public final Home_new home;

    public HomeButtonListener(Home_new home) {
        this.home = home;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        com.google.android.play.core.appupdate.AppUpdateManager updateManager = this.home.updateManager;
        // Before the home screen sets updateManager, a click does nothing.
        if (updateManager != null) {
            updateManager.completeUpdate();
        }
    }
}
