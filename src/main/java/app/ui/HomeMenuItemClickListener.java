/*
 * Routes taps on the home screen's menu list to other screens, choosing the action purely by the
 * tapped row's index from 0 to 22. Every branch starts an activity or calls a helper on the
 * Home_new instance passed in, using its appContext and mobileNumber, so the listener keeps no
 * state of its own. Some rows pass fixed string extras for the opened screen to read. An index
 * outside 0 to 22 matches no branch, and the tap is ignored.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.BusinessContactView;
import articulate.mitra.agentapp.FeedbackList;
import articulate.mitra.agentapp.Home_new;
import articulate.mitra.agentapp.OnlineServicedata.OnlineServices;
import articulate.mitra.agentapp.OnlineServicedata.Trackers;
import articulate.mitra.agentapp.PolicyTrackerList;
import articulate.mitra.agentapp.TrainingVideos;
import articulate.mitra.agentapp.User_profile;
import articulate.mitra.agentapp.download.AgentMaster;
import articulate.mitra.agentapp.download.Backup_Restore_Home;
import articulate.mitra.agentapp.policystatus.PolicyList;
import articulate.mitra.agentapp.policystatus.PolicyStatus;
import articulate.mitra.agentapp.policystatus.Policy_Entry;
import articulate.mitra.agentapp.policystatus.Policy_NEFT;
import articulate.mitra.agentapp.posts.GreetingsHome;
import articulate.mitra.agentapp.reports.BusinessReportHome;
import articulate.mitra.agentapp.reports.ClubMembership;
import articulate.mitra.agentapp.reports.FamilyList;
import articulate.mitra.agentapp.reports.HigherClub;
import articulate.mitra.agentapp.reports.PersonelReportHome;
import articulate.mitra.agentapp.reports.PremiumCalculator;

/**
 * Handles click events on the main home menu.
 */
public class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Activity that supplies the context, the helper methods and the mobile number for every
     * branch; it is set once in the constructor.
     */
    public final Home_new home;

    /**
     * @param home reference to the parent {@link Home_new} activity
     */
    public HomeMenuItemClickListener(Home_new home) {
        this.home = home;
    }

    /**
     * Only position is read; the row view and the id are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indices are matched by number only, so inserting, removing or reordering menu rows in
        // the adapter sends every later row to a different screen unless these numbers change with
        // it.
        if (position == 0) {
            home.startActivity(new Intent(home.appContext, AgentMaster.class));
        } else if (position == 1) {
            // Index 1 opens no screen here; it asks Home_new to show its download dialog instead.
            home.showDownloadDialog();
        } else if (position == 2) {
            Intent intent = new Intent(home.appContext, PolicyList.class);
            // Index 2 opens the policy list unfiltered: type, from, to and agent code are all the
            // literal "ALL", and Primekey is "0".
            intent.putExtra("strtype", "ALL");
            intent.putExtra("strfrom", "ALL");
            intent.putExtra("strto", "ALL");
            intent.putExtra("stragcode", "ALL");
            intent.putExtra("Primekey", "0");
            home.startActivity(intent);
        } else if (position == 3) {
            Intent intent5 = new Intent(home.appContext, Policy_Entry.class);
            // putExtra returns the same Intent, so both chained extras land on intent5.
            intent5.putExtra("Primekey", "0").putExtra("type", "Service");
            home.startActivity(intent5);
        } else if (position == 4) {
            home.startActivity(new Intent(home.appContext, PolicyStatus.class));
        } else if (position == 5) {
            home.startActivity(new Intent(home.appContext, PersonelReportHome.class));
        } else if (position == 6) {
            home.startActivity(new Intent(home.appContext, PolicyTrackerList.class));
        } else if (position == 7) {
            home.startActivity(new Intent(home.appContext, FamilyList.class));
        } else if (position == 8) {
            home.startActivity(new Intent(home.appContext, BusinessReportHome.class));
        } else if (position == 9) {
            home.startActivity(new Intent(home.appContext, ClubMembership.class));
        } else if (position == 10) {
            home.startActivity(new Intent(home.appContext, HigherClub.class));
        } else if (position == 11) {
            // Indices 11 and 12 open the same Policy_NEFT screen and differ only in the "type"
            // extra, "neft" here and "ncash" below.
            Intent opMode = new Intent(home.appContext, Policy_NEFT.class);
            opMode.putExtra("type", "neft");
            home.startActivity(opMode);
        } else if (position == 12) {
            Intent opMode = new Intent(home.appContext, Policy_NEFT.class);
            opMode.putExtra("type", "ncash");
            home.startActivity(opMode);
        } else if (position == 13) {
            home.startActivity(new Intent(home.appContext, PremiumCalculator.class));
        } else if (position == 14) {
            Intent wishIntent = new Intent(home.appContext, GreetingsHome.class);
            // The greetings screen gets the mobile number Home_new holds at tap time, plus
            // isdirect set to "no".
            wishIntent.putExtra("Mobile", home.mobileNumber).putExtra("isdirect", "no");
            home.startActivity(wishIntent);
        } else if (position == 15) {
            home.startActivity(new Intent(home.appContext, Trackers.class));
        } else if (position == 16) {
            home.startActivity(new Intent(home.appContext, OnlineServices.class));
        } else if (position == 17) {
            home.startActivity(new Intent(home.appContext, Backup_Restore_Home.class));
        } else if (position == 18) {
            Intent busContact = new Intent(home.appContext, BusinessContactView.class);
            // The contact view opens with empty from and to values and type "all".
            busContact.putExtra("from", "").putExtra("to", "").putExtra("type", "all");
            home.startActivity(busContact);
        } else if (position == 19) {
            // Opens the same profile screen as the drawer header listener, but leaves the drawer
            // as it is.
            home.startActivity(new Intent(home.appContext, User_profile.class));
        } else if (position == 20) {
            home.startActivity(new Intent(home.appContext, TrainingVideos.class));
        } else if (position == 21) {
            home.startActivity(new Intent(home.appContext, FeedbackList.class));
        } else if (position == 22) {
            // Last menu index; what happens is decided entirely by Home_new.handleLastMenuItem.
            home.handleLastMenuItem();
        }
    }
}
