/*
 * Robolectric tests for the screens opened from Home, each run against a server started by
 * TestSupport and a fresh database. setUp signs in with TestSupport.MOBILE and creates the
 * database after that, then blocks Picasso from the network. Every screen started through start is
 * recorded, so tearDown can close the screens' database connections before closing the test's own
 * connection and stopping the server. rowText forces a layout so list rows exist before their text
 * is read. await polls conditions for screens that load in the background.
 */
package articulate.mitra.agentapp;

import static articulate.mitra.agentapp.HomeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.PolicyActivity;
import articulate.mitra.agentapp.reports.ReportPremiumDue;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The screens Home opens: notifications, reminders, prospects, policy tracker, feedback, videos, FUP list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    StandInServer server;
    Application app;
    SQLiteDatabase db;
    /**
     * Used only for its queryString helper, to read single values back out of db.
     */
    final PolicyActivity q = new PolicyActivity();

    @Before
    public void setUp() throws Exception {
        // Connections that screens of earlier tests left open are closed now, not by a finalizer
        // after this test has made its new database file.
        System.gc();
        // Waiting for pending finalizers makes the closes happen before createDatabase, as the
        // comment above needs.
        System.runFinalization();
        server = TestSupport.startServer();
        app = org.robolectric.RuntimeEnvironment.getApplication();
        TestSupport.onDevice(app);
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        // The video thumbnails come from an outside host: Picasso gets no network here.
        try {
            // Picasso allows the singleton to be set only once per process and throws
            // IllegalStateException after that. The catch keeps the instance from the first test,
            // which refuses the network in the same way.
            Picasso.setSingletonInstance(new Picasso.Builder(app).downloader(new Downloader() {
                public okhttp3.Response load(okhttp3.Request request) throws IOException {
                    throw new IOException("no outside network in tests");
                }

                public void shutdown() {
                }
            }).build());
        } catch (IllegalStateException alreadySet) {
        }
    }

    final List<Object> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Screen connections are closed first, so no screen still holds the file when db is closed
        // and the server stops.
        HomeTest.closeDatabases(screens);
        db.close();
        server.stop();
    }

    <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so views and lists exist
        // on return. setClass changes the passed intent in place.
        T screen = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        screens.add(screen);
        return screen;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // A RecyclerView under Robolectric binds no rows until it is measured and laid out. A
        // 1080×4000 pass binds the visible rows, so findViewHolderForAdapterPosition returns a
        // holder for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static String today(String pattern) {
        return LocalDate.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    @Test
    public void pushMessageIsPostedStoredAndListed() {
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("title", "Premium holiday").putExtra("body", "Offices closed on Friday").putExtra("date", "01-01-2025");
        Robolectric.buildService(MyNotificationService.class, push).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Premium holiday", n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's pending intent can hold several intents, and the last one is the
        // screen it opens.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(NotificationsList.class.getName(), open.getComponent().getClassName());
        assertEquals("yes", open.getStringExtra("fcm"));

        NotificationsList list = start(NotificationsList.class, open);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Offices closed on Friday", rowText(list.recyclerView, 0, R.id.txtBody));
        // Filtering runs asynchronously, so the count is polled. "premium" matches the title
        // "Premium holiday" whatever the case, and "renewal" matches nothing.
        list.adapter.new NotificationFilter().filter("premium");
        await(() -> list.adapter.getItemCount() == 1);
        list.adapter.new NotificationFilter().filter("renewal");
        await(() -> list.adapter.getItemCount() == 0);
    }

    @Test
    public void pushOpenedListRoutesByLicenceOnBack() throws Exception {
        NotificationsList list = start(NotificationsList.class, new Intent().putExtra("fcm", "yes"));
        list.onBackPressed();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Home_new.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.MOBILE, next.getStringExtra("mobile"));
        // Setting the licence expiry to today is enough to count as expired, and back then leads
        // to the checkout screen instead of Home.
        db.execSQL("UPDATE LICENSE SET EXPIREON=?", new Object[]{LocalDate.now().toString()});
        list = start(NotificationsList.class, new Intent().putExtra("fcm", "yes"));
        list.onBackPressed();
        assertEquals(Checkout_Page.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remindersCountDuePoliciesAndOpenTheReport() {
        // The due date is exactly 30 days ahead, matching the -30 day Premium Due setting enabled
        // below. The lapsed copy is excluded, so the count is 1.
        String due = LocalDate.now().plusDays(30).toString();
        db.execSQL("INSERT INTO FamilyMemberMaster (PrimeKey, MemberName) VALUES (1, 'Rakesh Sharma')");
        db.execSQL("INSERT INTO Policies (Primekey, PolicyNo, LA_Primekey, PayMode, FUPDate, status) VALUES (1, '112233445', 1, 'YLY', ?, 'In Force')", new Object[]{due});
        db.execSQL("INSERT INTO Policies (Primekey, PolicyNo, LA_Primekey, PayMode, FUPDate, status) VALUES (2, '112233446', 1, 'YLY', ?, 'Lapsed')", new Object[]{due});
        db.execSQL("Update ReminderSetting set ISACTIVE=1 where REMINDERTYPE='Premium Due' and DAYs=-30");
        RemindersList list = start(RemindersList.class, new Intent());
        await(() -> list.cardPremiumDue.getVisibility() == View.VISIBLE);
        assertEquals("1 Premium Dues", list.txtPremiumDue.getText().toString());
        assertEquals(View.GONE, list.cardMaturityDue.getVisibility());
        list.cardPremiumDue.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ReportPremiumDue.class.getName(), next.getComponent().getClassName());
        // The from extra carries an SQL fragment with the due date quoted, not a bare date.
        assertTrue(next.getStringExtra("from").contains("'" + due + "'"));
        assertEquals("reminder", next.getStringExtra("type"));
    }

    @Test
    public void reminderSettingSavesChoicesAndSchedulesDailyAlarm() {
        ReminderSetting setting = start(ReminderSetting.class, new Intent());
        setting.premiumDue30DayCheckBox.setChecked(true);
        setting.reminderSwitch.performClick();
        assertEquals(View.VISIBLE, setting.timeLayout.getVisibility());
        setting.startButton.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog, and the positive button then passes it to the screen's
        // listener.
        picker.updateTime(8, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running queued main-thread work lets the listener's updates land before submit reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        setting.submitButton.performClick();
        assertEquals("1", q.queryString(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-30"));
        // Only the 30-day box was checked, so the 15-day setting stays inactive.
        assertEquals("0", q.queryString(db, "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Premium Due' and DAYs=-15"));
        // The hour is stored without padding and the minutes with it: 8:05 becomes "8:05:00".
        assertEquals("8:05:00", q.queryString(db, "Select EXTRA1 from ReminderSetting where REMINDERTYPE='Reminder'"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) setting.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
    }

    @Test
    public void newProspectIsStoredWithItsFollowUpDate() {
        // SRNO "0" opens the form for a new prospect, and the first stored row gets SRNO 1.
        ProspectEntry entry = start(ProspectEntry.class, new Intent().putExtra("SRNO", "0"));
        // The date picker opens on today's date (the year of a new prospect was lost).
        entry.startDateButton.performClick();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
        entry.memberNameInput.setText("Meena Gupta");
        entry.mobileInput.setText("9876543210");
        entry.descriptionInput.setText("Child plan");
        // Ticking follow-up with no date chosen stores today as the next follow-up. The unset DOB
        // is stored as "-".
        entry.followCheckBox.performClick();
        entry.submitButton.performClick();
        assertTrue(entry.isFinishing());
        assertEquals("Meena Gupta", q.queryString(db, "Select BUSINESSNAME from BUSINESSCONTACT where SRNO=1"));
        assertEquals(today("yyyy-MM-dd"), q.queryString(db, "Select NEXTFOLLOWUP from BUSINESSCONTACT where SRNO=1"));
        assertEquals("-", q.queryString(db, "Select DOB from BUSINESSCONTACT where SRNO=1"));
        // The same name again adds nothing, says so and keeps the form open.
        ProspectEntry again = start(ProspectEntry.class, new Intent().putExtra("SRNO", "0"));
        again.memberNameInput.setText("Meena Gupta");
        again.mobileInput.setText("9876543211");
        // The mobile number differs, yet the name alone marks the duplicate.
        again.submitButton.performClick();
        assertEquals("Client Name already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals("1", q.queryString(db, "Select count(*) from BUSINESSCONTACT"));
    }

    @Test
    public void prospectRowActionsAndEdit() {
        // The mobile is stored with "+91" and spaces, which the WhatsApp action strips down to
        // digits with the 91 kept.
        db.execSQL("INSERT INTO BUSINESSCONTACT VALUES (1, 'Meena Gupta', '+91 98765 43210', '-', '-', ?, 'Child plan')", new Object[]{LocalDate.now().toString()});
        BusinessContactView view = start(BusinessContactView.class, new Intent().putExtra("from", "").putExtra("to", "").putExtra("type", "all"));
        assertEquals("Meena Gupta", rowText(view.recyclerView, 0, R.id.txtMemberName));
        View row = view.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.layoutWA).performClick();
        assertEquals("https://wa.me/919876543210", shadowOf(view).getNextStartedActivity().getDataString());
        // A row click starts the edit form with the row's extras, and that intent is fed straight
        // into start.
        row.performClick();
        Intent edit = shadowOf(view).getNextStartedActivity();
        ProspectEntry entry = start(ProspectEntry.class, edit);
        assertEquals("Child plan", entry.descriptionInput.getText().toString());
        entry.descriptionInput.setText("Pension plan");
        entry.submitButton.performClick();
        assertEquals("Pension plan", q.queryString(db, "Select DESCRIPTION from BUSINESSCONTACT where SRNO=1"));
        // Editing updates the existing row in place, so the count stays 1.
        assertEquals("1", q.queryString(db, "Select COUNT(SRNO) from BUSINESSCONTACT"));
    }

    /**
     * Fills the add dialog and accepts it, then returns the dialog so callers can read field
     * errors.
     */
    AlertDialog openTrackerDialog(PolicyTrackerList list, String policyNo, String dob) {
        list.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPolicyNo)).setText(policyNo);
        ((EditText) dialog.findViewById(R.id.txtDOB)).setText(dob);
        dialog.findViewById(R.id.accept_button).performClick();
        return dialog;
    }

    @Test
    public void trackedPolicyIsListedAndItsStatusOpens() throws Exception {
        // The service status is fetched before the screen opens, because the add button checks it.
        TestSupport.fetchServiceStatus(app, server);
        PolicyTrackerList list = start(PolicyTrackerList.class, new Intent());
        await(() -> !list.pd.isShowing());
        openTrackerDialog(list, "112233445", "15/06/1985");
        await(() -> list.adapter != null && list.adapter.getItemCount() == 1);
        assertEquals("Policy No.: 112233445", rowText(list.recyclerView, 0, R.id.txtpolicynumber));
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewstatus).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PolicyTrackerStatus.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith(server.baseUrl() + "/home/trackpolicy?id="));
    }

    @Test
    public void trackerRefusesBadInputWrongHolderAndPortalDown() throws Exception {
        TestSupport.fetchServiceStatus(app, server);
        PolicyTrackerList list = start(PolicyTrackerList.class, new Intent());
        await(() -> !list.pd.isShowing());
        // A five-digit policy number fails validation on the field itself, and no request is sent.
        AlertDialog dialog = openTrackerDialog(list, "11223", "15/06/1985");
        assertEquals("Invalid Policy Number!!!", String.valueOf(((EditText) dialog.findViewById(R.id.txtPolicyNo)).getError()));
        // The DOB differs by one day from the server's record, so the lookup fails with a toast.
        openTrackerDialog(list, "112233445", "16/06/1985");
        await(() -> "Policy not found for this Policy No. and Date of Birth".equals(ShadowToast.getTextOfLatestToast()));
        // With the portal service marked down, the add button refuses before showing the dialog.
        TestSupport.setService(app, server, "Customer portal", false);
        PolicyTrackerList down = start(PolicyTrackerList.class, new Intent());
        down.addButton.performClick();
        assertEquals("LIC Server is Down, Request can not be accepted this time!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackListShowsQueriesAndANewQueryIsSentOpen() {
        FeedbackList list = start(FeedbackList.class, new Intent());
        // The server starts with one closed query, whose response is shown in the first row.
        await(() -> "Total Queries : 1".equals(list.totalView.getText().toString()));
        assertEquals("Open Backup / Restore and choose Restore from server.", rowText(list.recyclerView, 0, R.id.txt_response));
        assertEquals("Closed", rowText(list.recyclerView, 0, R.id.type_status));
        Feedbacksubmit submit = start(Feedbacksubmit.class, new Intent());
        submit.queryInput.setText("too short");
        submit.submitButton.performClick();
        assertEquals("Too short query,Please Explained more...", ShadowToast.getTextOfLatestToast());
        submit.queryInput.setText("How do I add a second agency code?");
        submit.submitButton.performClick();
        await(submit::isFinishing);
        // The accepted query is sent to the server, which now holds two queries.
        assertEquals(2, server.store().data().getAsJsonArray("queries").size());
        FeedbackList again = start(FeedbackList.class, new Intent());
        await(() -> "Total Queries : 2".equals(again.totalView.getText().toString()));
        // The new query is listed second and is open until answered.
        assertEquals("Open", rowText(again.recyclerView, 1, R.id.type_status));
    }

    @Test
    public void trainingVideosListSearchAndOpen() {
        TrainingVideos videos = start(TrainingVideos.class, new Intent());
        // The expected count comes from the server's data, so the test follows whatever videos the
        // server holds.
        int all = server.store().data().getAsJsonArray("videos").size();
        await(() -> videos.adapter != null && videos.adapter.getItemCount() == all);
        // This filter applies at once, so no await is needed.
        videos.adapter.filter("premium");
        assertEquals(1, videos.adapter.getItemCount());
        assertEquals("Premium due reminders", rowText(videos.recyclerView, 0, R.id.txtNameEng));
        videos.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("https://www.youtube.com/watch?v=ISBiQWneeyA", shadowOf(videos).getNextStartedActivity().getDataString());
        AppTrainingVideo appVideos = start(AppTrainingVideo.class, new Intent());
        // The app-training list is built locally with four entries, and the first title comes from
        // the string resource.
        assertEquals(4, appVideos.adapter.getItemCount());
        assertEquals(app.getString(R.string.video), rowText(appVideos.recyclerView, 0, R.id.txtNameEng));
    }

    @Test
    public void fupListSharesThankYouWithRebate() {
        db.execSQL("INSERT INTO FamilyMaster VALUES (1, 'Sharma Family')");
        // The policy's DOC and FUP dates are eleven years apart, so the later-year 2.25 % applies;
        // LASTFUPDATE lists the policy so the FUP screen shows it.
        db.execSQL("INSERT INTO Policies (Primekey, PolicyNo, Agency_Primekey, Family_Primekey, DOC, [Plan], TotalPremium, FUPDate, status) VALUES (1, '112233445', '01234567', 1, '2015-03-28', '914', 24850, '2026-03-28', 'In Force')");
        db.execSQL("INSERT INTO LASTFUPDATE VALUES ('112233445')");
        db.execSQL("INSERT INTO AGENTLOGIN VALUES ('01234567', 'secret', '-', 'Test Agent', ?)", new Object[]{TestSupport.MOBILE});
        db.execSQL("UPDATE Letterhead SET Name='Test Agent', MobileNumber=?", new Object[]{TestSupport.MOBILE});
        FupUpdate fup = start(FupUpdate.class, new Intent());
        // totalText is a static field, read here through the class.
        assertEquals("Total Policies : 1", FupUpdate.totalText.getText().toString());
        assertEquals("Sharma Family", rowText(fup.recyclerView, 0, R.id.txtNameEng));
        fup.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        String text = shadowOf(fup).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The greeting uses the family name linked by Family_Primekey, not a member name.
        assertTrue(text.startsWith("*Thank You For Paying Premium on Time*\n\nRespected Sharma Family"));
        // 2.25% rebate after the first policy year: 24850 + 559.
        assertTrue(text.contains("Premium ₹ 25409."));
        // The message ends with the letterhead name and mobile set above.
        assertTrue(text.endsWith("Test Agent\n" + TestSupport.MOBILE));
    }
}
