/*
 * Drives the Home_new activity under Robolectric against a local server and a licence database
 * that each test builds itself. The tests cover the licence dialogs, grid and drawer navigation,
 * the language switch, the daily reminder alarm, the back-key backup, the service-status flags and
 * the immediate update flow. setUp signs in against the server and grants permissions before any
 * screen starts. Every started screen is added to screens, so tearDown can close the database
 * connections it holds before the test's own db and the server are shut. Background work is waited
 * out with await, which keeps idling the main looper until a condition holds.
 */
package articulate.mitra.agentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;


import app.data.DataHelper;
import app.data.PolicyActivity;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Home_new: the licence check, the grid, the drawer, the reminder alarm, the back key and the update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final DateTimeFormatter DASH = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    StandInServer server;
    Application app;
    /**
     * Set only by tests that build a licence database; it stays null in the others, which is why
     * tearDown checks it before closing.
     */
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        // Connections that screens of earlier tests left open are closed now, not by a finalizer
        // after this test has made its new database file.
        System.gc();
        // The gc alone only queues those finalizers; runFinalization waits until they have
        // actually run.
        System.runFinalization();
        server = TestSupport.startServer();
        app = org.robolectric.RuntimeEnvironment.getApplication();
        TestSupport.onDevice(app);
        // Must come before any screen starts, because startHome passes the same TestSupport.MOBILE
        // number in its intent.
        TestSupport.signIn(app, server, TestSupport.MOBILE);
        // Granting these up front lets the screen's permission request succeed without a prompt,
        // which startHome relies on before deviceId is set.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /**
     * Each activity a test starts goes here, so tearDown can close the databases held by it and by
     * its adapters.
     */
    final List<Object> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Screen connections are closed first, then the test's own connection, and the server is
        // stopped last.
        closeDatabases(screens);
        if (db != null) db.close();
        server.stop();
    }

    /**
     * Closes the database connections the given screens (and their list adapters) hold, so that no
     * finalizer closes them later, when another test's new database file sits at the same path.
     */
    static void closeDatabases(List<Object> screens) throws Exception {
        for (Object screen : screens) {
            // getFields returns only public fields, inherited ones included, so a database held in
            // a private field is not reached here.
            for (Field f : screen.getClass().getFields()) {
                // Static fields are read as null and skipped, so a connection shared across
                // instances is left open.
                Object value = java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : f.get(screen);
                if (value instanceof SQLiteDatabase && ((SQLiteDatabase) value).isOpen()) ((SQLiteDatabase) value).close();
                // An adapter is searched with the same rule, one level down, because list adapters
                // can hold their own connection.
                if (value instanceof androidx.recyclerview.widget.RecyclerView.Adapter) closeDatabases(List.of(value));
            }
        }
    }

    static void await(BooleanSupplier done) {
        // The wait is capped at sixty seconds from the call; after that an AssertionError fails
        // the test instead of hanging it.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each pass runs the queued main-looper tasks, so results that background threads post
            // reach the screen. The 10 ms sleep gives those threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static String dialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown yet. A null message becomes the text "null", so
        // callers polling with startsWith("Your") keep waiting.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    Home_new startHome() {
        // setup runs the whole create, start and resume sequence before the activity is returned.
        Home_new home = Robolectric.buildActivity(Home_new.class,
                new Intent(app, Home_new.class).putExtra("mobile", TestSupport.MOBILE)).setup().get();
        screens.add(home);
        // The screen is built once Dexter reports the permissions granted.
        await(() -> home.deviceId != null);
        return home;
    }

    @Test
    public void licenceCheckStoresServerDateAndWarnsOfDemoEnd() throws Exception {
        // A demo licence (type "0") that, as the last assertion reads back, expires five days from
        // today.
        db = TestSupport.createDatabase(TestSupport.MOBILE, "0", 5);
        // An old LASTSEEN means the await below only passes once the screen has written today's
        // date over it.
        db.execSQL("UPDATE LICENSE SET LASTSEEN='01-01-2020'");
        startHome();
        String today = LocalDate.now().format(DASH);
        await(() -> today.equals(new PolicyActivity().queryString(db, "Select LASTSEEN from LICENSE")));
        await(() -> String.valueOf(dialogMessage()).startsWith("Your"));
        // The warning carries the expiry date five days ahead in the dd-MM-yyyy form.
        assertEquals("Your Demo will be expire shortly " + LocalDate.now().plusDays(5).format(DASH), dialogMessage());
        // The licence server refuses: the stored demo licence stays as it was.
        Thread.sleep(500);
        // After the half-second pause, this idle lets the refused licence request finish before
        // the table is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", new PolicyActivity().queryString(db, "Select LICENSETYPE from LICENSE"));
        assertEquals(LocalDate.now().plusDays(5).toString(), new PolicyActivity().queryString(db, "Select EXPIREON from LICENSE"));
    }

    @Test
    public void expiredLicenceCancelClosesHome() throws Exception {
        // An activated licence (type "1") with zero days left counts as expired on today's date.
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 0);
        Home_new home = startHome();
        await(() -> String.valueOf(dialogMessage()).startsWith("Your"));
        assertEquals("Your License has been expired on " + LocalDate.now().format(DASH), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Checkout_Page.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void activatedLicenceWithDaysLeftShowsNoDialog() throws Exception {
        // Thirty days left on an activated licence gives no warning.
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        startHome();
        String today = LocalDate.now().format(DASH);
        // Waiting for LASTSEEN first proves the licence check has finished, so the null dialog
        // below is not just the check not having run yet.
        await(() -> today.equals(new PolicyActivity().queryString(db, "Select LASTSEEN from LICENSE")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutDatabaseHomeSendsToLogin() throws Exception {
        // With no database file, the screen shows the "went wrong" toast, finishes and sends the
        // user to LogIn_new.
        SQLiteDatabase.deleteDatabase(new File(TestSupport.DB_FILE));
        Home_new home = startHome();
        await(home::isFinishing);
        assertEquals("Something Went wrong!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(LogIn_new.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridOpensScreensByPosition() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        Home_new home = startHome();
        assertEquals(23, home.gridView.getAdapter().getCount());
        // The row id is passed equal to the position; position 18 opens the contact list with type
        // "all".
        home.gridView.performItemClick(null, 18, 18);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BusinessContactView.class.getName(), next.getComponent().getClassName());
        assertEquals("all", next.getStringExtra("type"));
        // Position 22 is the last of the 23 cells and asks whether to exit.
        home.gridView.performItemClick(null, 22, 22);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", String.valueOf(shadowOf(exit).getTitle()));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void languageSwitchShowsHindiGrid() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        Home_new home = startHome();
        // The language dialog's hindi button stores "hindi" under the key taidg in the "data"
        // preferences, then retitles the screen and rebuilds the grid.
        shadowOf(home).clickMenuItem(R.id.language);
        ShadowDialog.getLatestDialog().findViewById(R.id.hindi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hindi", app.getSharedPreferences("data", 0).getString("taidg", null));
        assertEquals(app.getString(R.string.app_name_hindi), home.getTitle().toString());
        // The first cell's label is compared with content_hindi1, which shows the grid adapter was
        // rebuilt from the Hindi array.
        assertEquals(app.getResources().getStringArray(R.array.content_hindi1)[0],
                ((TextView) home.gridView.getAdapter().getView(0, null, home.gridView).findViewById(R.id.categoryname)).getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        Home_new home = startHome();
        // the header tells an activated licence with days left
        assertEquals("Activated", ((TextView) home.navigationView.getHeaderView(0).findViewById(R.id.tv_mainActivity_emailId)).getText().toString());
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_faq, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsAndPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("F.A.Q", next.getStringExtra("type"));
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share goes through a chooser, so the shared text sits in the wrapped intent under
        // EXTRA_INTENT. That text ends with a details?id= link for this package.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        home.findViewById(R.id.user_lay).performClick();
        // The header click only takes effect after the main looper runs, so the looper is idled
        // before checking the started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(User_profile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyReminderAlarmIsScheduledFromSetting() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        // Turns on the Reminder row with its time 7:30:00 held in Extra1.
        db.execSQL("Update ReminderSetting set ISACTIVE=1, Extra1='7:30:00' where REMINDERTYPE='Reminder'");
        Home_new home = startHome();
        // get(0) throws IndexOutOfBoundsException when no alarm was scheduled at all.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Together with the hour and minute checks, this requires a 7:30 trigger that is still
        // ahead of now, repeating every day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void backKeyWritesBackupAndAsksToExit() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        // Seeds a family member, a policy and an agent login, so the backup has rows to write; the
        // assertions look for the policy number and the login ID.
        db.execSQL("INSERT INTO FamilyMemberMaster (PrimeKey, Family_PrimeKey, MemberName, MobileNo) VALUES (1, 1, 'Rakesh Sharma', '9811111111')");
        db.execSQL("INSERT INTO Policies (Primekey, PolicyNo, LA_Primekey, PayMode, FUPDate) VALUES (1, '112233445', 1, 'YLY', '2026-03-28')");
        db.execSQL("INSERT INTO AGENTLOGIN (LoginID, LoginPass, Extra1) VALUES ('01234567', 'secret', '-')");
        Home_new home = startHome();
        // onKeyUp is called directly and the file is read right after, so the backup must be
        // written before the call returns.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        android.text.format.Time now = new android.text.format.Time();
        now.setToNow();
        // The backup is named after today's date in yyyyMMdd form, inside Nova/Backup under the
        // storage directory.
        File backup = new File(DataHelper.getStorageDir(), "Nova/Backup/" + now.format("%Y%m%d"));
        String json = new String(Files.readAllBytes(backup.toPath()));
        assertTrue(json.contains("112233445"));
        assertTrue(json.contains("01234567"));
    }

    // Home's service status, as it runs once the licence server says yes: a flag for each service of
    // the server's list, and a service that the list marks down is refused by its screen
    @Test
    public void serviceStatusFlagsFollowTheServersList() throws Exception {
        android.content.SharedPreferences flags = TestSupport.setService(app, server, "Lic Mitra", false);
        // One boolean per service, under the keys shown; only the service passed as false is down.
        assertEquals(java.util.Map.of("agentportal", true, "clubmembership", true, "customerportal", true, "licmitra", false), flags.getAll());
        android.widget.GridView grid = Robolectric.buildActivity(articulate.mitra.agentapp.OnlineServicedata.Trackers.class).setup().get()
                .findViewById(R.id.gridview);
        // Position 1 of the Trackers grid is the LIC Mitra cell. Because its flag is down, no
        // activity is started and only the maintenance toast appears.
        grid.performItemClick(null, 1, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("LIC Mitra is under Maintenance!!!, Please Try After Sometime", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void availableUpdateStartsImmediateFlow() throws Exception {
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        FakeAppUpdateManager fake = new FakeAppUpdateManager(app);
        // Offers version code 2 as an immediate update.
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        ActivityController<Home_new> controller = Robolectric.buildActivity(Home_new.class,
                new Intent(app, Home_new.class).putExtra("mobile", TestSupport.MOBILE));
        // The fake has to be in place before setup, because setup runs the lifecycle callbacks in
        // which the screen checks for updates.
        controller.get().updateManager = fake;
        controller.setup();
        screens.add(controller.get());
        // The test passes once the fake reports the immediate flow as shown; otherwise await fails
        // after sixty seconds.
        await(fake::isImmediateFlowVisible);
    }
}
