package app.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import articulate.mitra.agentapp.Home_new;
import articulate.mitra.agentapp.User_profile;

/**
 * Opens the user profile and closes the navigation drawer if it is open.
 */
public class HomeDrawerClickListener implements View.OnClickListener {
    public final Home_new home;

    /**
     * @param home reference to the home activity
     */
    public HomeDrawerClickListener(Home_new home) {
        this.home = home;
    }

    /**
     * The profile screen always starts first. The drawerLayout call runs only when the
     * START-gravity check passes.
     */
    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home.appContext, User_profile.class));
        if (home.drawerLayout.isDrawerOpen(Gravity.START)) {
            home.drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
