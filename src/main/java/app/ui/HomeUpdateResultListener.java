package app.ui;

import android.content.IntentSender;

import articulate.mitra.agentapp.Home_new;

import java.util.Objects;

public final class HomeUpdateResultListener implements d.g.a.d.a.i.c_2 {
    public final Home_new homeActivity;

    public HomeUpdateResultListener(Home_new homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void a(Object result) {
        Home_new homeActivity = this.homeActivity;
        d.g.a.d.a.a.a_2 appUpdateInfo = (d.g.a.d.a.a.a_2) result;
        Objects.requireNonNull(homeActivity);
        // d is called only when both checks pass. If sending that intent fails, the error is
        // printed and l() is not called. Every other result goes to l().
        if (appUpdateInfo.o() == 2 && appUpdateInfo.j(d.g.a.d.a.a.c_2.c(1)) != null) {
            try {
                homeActivity.updateManager.d(appUpdateInfo, 1, homeActivity, 11);
                return;
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
                return;
            }
        }
        appUpdateInfo.l();
    }
}
