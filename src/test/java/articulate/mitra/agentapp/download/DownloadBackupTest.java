package articulate.mitra.agentapp.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import app.data.DataHelper;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;
import articulate.mitra.agentapp.helper.AlarmReceiver;
import standin.server.StandInServer;

/** Portal download, backup and restore, agents and the daily reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBackupTest {
    private static final String AGENT = "01234567";
    private StandInServer server;
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 30);
        TestSupport.signIn(app, server, TestSupport.MOBILE);
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String one(String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private DownloadData_new openDownload(String agentCode) {
        return Robolectric.buildActivity(DownloadData_new.class, new Intent(app, DownloadData_new.class)
                .putExtra("AgentCode", agentCode)).setup().get();
    }

    /** Submits the form and accepts the confirm dialog. */
    private void confirm(DownloadData_new screen) {
        screen.findViewById(R.id.btnSubmit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the OTP dialog, types the OTP and submits it. */
    private void answerOtp(String otp) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtOTP) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.txtOTP, otp);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    private static final String DOWNLOADED = "3 Policies Downloaded Successfully!!!";

    private void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }

    private static long otpDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.txtOTP) != null).count();
    }

    private JsonObject storePolicy(String policyNo) {
        for (com.google.gson.JsonElement e : server.store().data().getAsJsonArray("policies")) {
            if (e.getAsJsonObject().get("policyNo").getAsString().equals(policyNo)) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- 1. data download from the portal

    @Test
    public void downloadByPasswordAndOtpStoresTheAgentsPoliciesAndTheAgent() throws Exception {
        DownloadData_new screen = openDownload("0");
        type(screen.getWindow().getDecorView(), R.id.txtAgencyCode, AGENT);
        type(screen.getWindow().getDecorView(), R.id.txtPwd, "Agent@123");
        type(screen.getWindow().getDecorView(), R.id.txtDOB, "12/07/1980");
        confirm(screen);
        answerOtp("482913");
        awaitToast(DOWNLOADED);

        assertEquals("3", one("Select count(*) from Policies where Agency_Primekey=?", AGENT));
        assertEquals(storePolicy("112233445").get("fup").getAsString(), one("Select FUPDate from Policies where PolicyNo='112233445'"));
        assertEquals("YLY", one("Select PayMode from Policies where PolicyNo='112233445'"));
        assertEquals("Sunita Sharma", one("Select NomineeName from Policies where PolicyNo='112233445'"));
        assertEquals("Rakesh Sharma", one("Select MemberName from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.PrimeKey and PolicyNo='112233445'"));
        assertEquals("1985-06-15", one("Select R_DOB from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.PrimeKey and PolicyNo='112233445'"));
        assertEquals("Rakesh Sharma", one("Select FamilyName from FamilyMaster,Policies where Family_Primekey=FamilyMaster.Primekey and PolicyNo='112233445'"));
        assertEquals("Suresh Gupta|Agent@123|12/07/1980", one("Select Name||'|'||LoginPass||'|'||Extra1 from AGENTLOGIN where LoginID=?", AGENT));
        assertEquals(AGENT, PreferenceManager.getDefaultSharedPreferences(app).getString("agentcode", null));
    }

    /** Again for a known agent: the stored token is reused, rows are updated, moved FUPs are listed. */
    @Test
    public void downloadAgainReusesTheTokenAndListsMovedFups() throws Exception {
        DownloadData_new screen = openDownload("0");
        type(screen.getWindow().getDecorView(), R.id.txtAgencyCode, AGENT);
        type(screen.getWindow().getDecorView(), R.id.txtPwd, "Agent@123");
        type(screen.getWindow().getDecorView(), R.id.txtDOB, "12/07/1980");
        confirm(screen);
        answerOtp("482913");
        awaitToast(DOWNLOADED);
        assertEquals(1, otpDialogs());
        synchronized (server.store()) {
            storePolicy("112233445").addProperty("fup", "2027-03-28");
        }
        ShadowToast.reset();

        screen = openDownload(AGENT);
        assertEquals("Agent@123", ((TextView) screen.findViewById(R.id.txtPwd)).getText().toString());
        confirm(screen);
        awaitToast(DOWNLOADED);

        assertEquals("no new OTP asked", 1, otpDialogs());
        assertEquals("3", one("Select count(*) from Policies"));
        assertEquals("2027-03-28", one("Select FUPDate from Policies where PolicyNo='112233445'"));
        assertEquals("112233445", one("Select group_concat(PolicyNo) from LASTFUPDATE"));
        assertEquals("1", one("Select count(*) from AGENTLOGIN"));
    }

    @Test
    public void mpinDetailsFromTheServerLogInWithoutOtp() throws Exception {
        DownloadData_new screen = openDownload("0");
        View root = screen.getWindow().getDecorView();
        type(root, R.id.txtAgencyCode, AGENT);
        type(root, R.id.txtDOB, "12/07/1980");
        screen.findViewById(R.id.rb_mpin).performClick();
        type(root, R.id.txtMobile, "9876543210");
        type(root, R.id.txtMPIN, "1234");
        screen.findViewById(R.id.btnSetMPIN).performClick();
        await(() -> DataHelper.loadMpinDetails(AGENT, app).size() == 5);
        assertEquals("UK5521", DataHelper.loadMpinDetails(AGENT, app).get(4));
        assertEquals("1234", ((TextView) screen.findViewById(R.id.txtMPIN)).getText().toString());
        // Another agent whose code lies inside this one's keeps a record of its own.
        DataHelper.saveMpin(app, "0123456", "9123456780", "4321", "UK9", "DV9");
        assertEquals("UK5521", DataHelper.loadMpinDetails(AGENT, app).get(4));
        assertEquals("UK9", DataHelper.loadMpinDetails("0123456", app).get(4));

        confirm(screen);
        awaitToast(DOWNLOADED);
        assertEquals(0, otpDialogs());
        assertEquals("3", one("Select count(*) from Policies where Agency_Primekey=?", AGENT));
        assertEquals("9876543210", one("Select Mobile from AGENTLOGIN where LoginID=?", AGENT));
    }

    @Test
    public void refusedLoginsAreReportedAndAFailedMpinFallsBackToOtpByDob() throws Exception {
        DownloadData_new screen = openDownload("0");
        View root = screen.getWindow().getDecorView();
        type(root, R.id.txtAgencyCode, AGENT);
        type(root, R.id.txtDOB, "12/07/1980");
        type(root, R.id.txtPwd, "wrong");
        confirm(screen);
        awaitToast("Invalid Password\nEntering invalid password for 6 times may block your ID");

        type(root, R.id.txtPwd, "Agent@123");
        confirm(screen);
        answerOtp("000000");
        awaitToast("Invalid OTP");
        assertEquals("0", one("Select count(*) from Policies"));

        // MPIN without the device id and user key of the portal: OTP by DOB instead.
        screen.findViewById(R.id.rb_mpin).performClick();
        type(root, R.id.txtMobile, "9876543210");
        type(root, R.id.txtMPIN, "1234");
        confirm(screen);
        awaitToast("MPIN not working, Login with OTP");
        answerOtp("482913");
        awaitToast(DOWNLOADED);
        assertEquals("3", one("Select count(*) from Policies"));

        screen.findViewById(R.id.rb_otp).performClick();
        type(root, R.id.txtAgencyCode, "123");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Wrong Agency Code!!!", String.valueOf(((EditText) screen.findViewById(R.id.txtAgencyCode)).getError()));
    }

    // ---- 2. backup and restore

    private void addAgentAndPolicy() {
        db.execSQL("Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values('01234567','pw','12/07/1980','Suresh Gupta','9876543210')");
        db.execSQL("Insert into FamilyMaster (Primekey,FamilyName) Values(1,'Rakesh Sharma')");
        db.execSQL("Insert into FamilyMemberMaster (PrimeKey,Family_PrimeKey,MemberName,MobileNo,R_DOB,Address) Values(1,1,'Rakesh Sharma','9811111111','1985-06-15','Delhi')");
        db.execSQL("Insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,Plan,Term,PPT,PayMode,SA,TotalPremium,FUPDate,MaturityDate,status,NomineeName)"
                + " Values(1,'112233445','01234567',1,1,'2015-03-28','914','21','21','YLY',500000,24850,'2026-03-28','2036-03-28','In Force','Sunita')");
    }

    private void clearPolicies() {
        db.execSQL("Delete from Policies");
        db.execSQL("Delete from AGENTLOGIN");
        db.execSQL("Delete from FamilyMemberMaster");
    }

    private static void tap(Backup_Restore_Home home, int position) {
        GridView grid = home.findViewById(R.id.gridview);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void localBackupIsListedAndRestoresThePolicies() throws Exception {
        addAgentAndPolicy();
        // A policy with no start date, listed first, is skipped and the rest still restored.
        db.execSQL("Insert into FamilyMemberMaster (PrimeKey,Family_PrimeKey,MemberName,MobileNo,R_DOB,Address) Values(2,1,'Anil Sharma','9811111112','2010-01-05','Delhi')");
        db.execSQL("Insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,Plan,Term,PPT,PayMode,SA,TotalPremium,FUPDate,MaturityDate,status)"
                + " Values(2,'998877665','01234567',1,2,'','914','21','21','YLY',100000,5000,'2026-03-28','2036-03-28','In Force')");
        Backup_Restore_Home home = Robolectric.buildActivity(Backup_Restore_Home.class).setup().get();
        tap(home, 0);
        assertEquals("Backup created sucessfully!!!", toast());
        // named by the day (yyyyMMdd)
        String[] backups = new File(DataHelper.getStorageDir(), "Articulate_Mitra/Backup").list();
        assertEquals(1, backups.length);
        assertTrue(backups[0].matches("\\d{8}"));

        clearPolicies();
        tap(home, 2);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView files = list.findViewById(R.id.listView);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        awaitToast("Backup Restore Successfully!!!");
        assertEquals("Rakesh Sharma|In Force|2026-03-28", one("Select MemberName||'|'||status||'|'||FUPDate from Policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.Primekey and PolicyNo='112233445'"));
        assertEquals("Suresh Gupta", one("Select Name from AGENTLOGIN where LoginID=?", AGENT));
    }

    @Test
    public void serverBackupUploadsAndServerRestoreBringsItBack() throws Exception {
        addAgentAndPolicy();
        Backup_Restore_Home home = Robolectric.buildActivity(Backup_Restore_Home.class).setup().get();
        tap(home, 1);
        awaitToast("Backup upload successfully");

        clearPolicies();
        tap(home, 3);
        awaitToast("Backup Restore Successfully!!!");
        assertEquals("2026-03-28", one("Select FUPDate from Policies where PolicyNo='112233445'"));
        assertEquals("1", one("Select count(*) from AGENTLOGIN"));
    }

    // ---- 3. agents

    @Test
    public void agentListOpensTheFormsAndTheFormAddsAnAgent() throws Exception {
        addAgentAndPolicy();
        AgentMaster master = Robolectric.buildActivity(AgentMaster.class).setup().get();
        assertEquals("Total Agency : 1", ((TextView) master.findViewById(R.id.txtTotal)).getText().toString());
        RecyclerView list = master.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(AGENT, ((TextView) row.findViewById(R.id.txtNameEng)).getText().toString());
        row.findViewById(R.id.layoutEdit).performClick();
        Intent download = shadowOf(master).getNextStartedActivity();
        assertEquals(DownloadData_new.class.getName(), download.getComponent().getClassName());
        assertEquals(AGENT, download.getStringExtra("AgentCode"));
        row.findViewById(R.id.edit).performClick();
        assertEquals(AGENT, shadowOf(master).getNextStartedActivity().getStringExtra("AgentCode"));

        master.findViewById(R.id.floatingActionButton).performClick();
        Intent add = shadowOf(master).getNextStartedActivity();
        assertEquals(Create_agents.class.getName(), add.getComponent().getClassName());
        Create_agents form = submitAgentForm(add, "Meena Iyer", "9123456780", "07654321", "Meena@2020", "03/02/1975");
        assertEquals("New Agent details Added Successfully", toast());
        assertTrue(form.isFinishing());
        assertEquals("Meena@2020|03/02/1975|9123456780", one("Select LoginPass||'|'||Extra1||'|'||Mobile from AGENTLOGIN where LoginID='07654321'"));

        // A code that lies inside an existing one is a new agent, not an update of that one.
        submitAgentForm(add, "Kiran Rao", "9123456781", "1234567", "Kiran@2020", "04/05/1979");
        assertEquals("New Agent details Added Successfully", toast());
        assertEquals("3", one("Select count(*) from AGENTLOGIN"));
        assertEquals("Suresh Gupta", one("Select Name from AGENTLOGIN where LoginID=?", AGENT));

        // a deleted agency stays out of the list when the search is cleared
        row.findViewById(R.id.DeletePolicy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", one("Select count(*) from Policies"));
        master.agentAdapter.filterAgents("");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static Create_agents submitAgentForm(Intent add, String name, String mobile, String code, String password, String dob) {
        Create_agents form = Robolectric.buildActivity(Create_agents.class, add).setup().get();
        View root = form.getWindow().getDecorView();
        type(root, R.id.txtAgentName, name);
        type(root, R.id.txtmobile, mobile);
        type(root, R.id.txtAgencyCode, code);
        type(root, R.id.txtPwd, password);
        type(root, R.id.txtDOB, dob);
        form.findViewById(R.id.btncreation).performClick();
        return form;
    }

    // ---- 4. daily reminder alarm

    @Test
    public void alarmNotifiesAndSendsDueAndLateNoticesToTheCompanionApp() throws Exception {
        addAgentAndPolicy();
        LocalDate today = LocalDate.now();
        db.execSQL("Update Policies set FUPDate=? where PolicyNo='112233445'", new Object[]{today.plusDays(7).toString()});
        db.execSQL("Insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,Plan,Term,PPT,PayMode,SA,TotalPremium,FUPDate,MaturityDate,status)"
                + " Values(2,'998877665','01234567',1,1,'2018-01-10','914','20','20','YLY',200000,10000,?,'2038-01-10','In Force')", new Object[]{today.minusDays(15).toString()});
        db.execSQL("Update ReminderSetting set ISACTIVE=1 where (REMINDERTYPE='Premium Due' and DAYs=-7) or (REMINDERTYPE='Premium Pending' and DAYs=15)");
        db.execSQL("Update Letterhead set Name='Suresh Gupta', MobileNumber='9876543210'");
        PackageInfo companion = new PackageInfo();
        companion.packageName = "articulate.mitramessage";
        shadowOf(app.getPackageManager()).installPackage(companion);

        new AlarmReceiver().onReceive(app, new Intent());
        await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("articulate.mitra.agentapp", sent.getAction());
        assertEquals("articulate.mitramessage", sent.getPackage());
        String messages = sent.getStringExtra("contactmsg");
        assertTrue(messages, messages.contains("*LIC Premium Due Reminder*") && messages.contains("112233445"));
        assertTrue(messages, messages.contains("*LIC Premium Notice*") && messages.contains("998877665"));
        assertTrue(messages.contains("9811111111"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Today's Reminders", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));
        assertFalse(messages.contains("Happy birthday"));
    }
}
