package articulate.mitra.agentapp.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Money-back, higher club, club membership, certificates, premium pending, family chart and commission reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsAJobsTest {
    static final String AGENT = "01234567";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    final LocalDate today = LocalDate.now();
    StandInServer server;
    Context ctx;
    SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 365);
        TestSupport.signIn(ctx, server, TestSupport.MOBILE);
        TestSupport.fetchServiceStatus(ctx, server);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.onDevice(ctx);
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        db.execSQL("update Letterhead set Name='Suresh Gupta', MobileNumber='9876543210'");
        db.execSQL("insert into AGENTLOGIN values(?,?,?,?,?)", new Object[]{AGENT, "Agent@123", "12-07-1980", "Suresh Gupta", "9876543210"});
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        db.close();
        server.stop();
    }

    void policy(int key, String no, String name, String age, String plan, String term, String mode, String sa, String premium,
                LocalDate doc, LocalDate fup) {
        db.execSQL("insert into FamilyMemberMaster (PrimeKey,Family_PrimeKey,MemberName,MobileNo,R_DOB,Address,Age) values(?,?,?,?,?,?,?)",
                new Object[]{key, key, name, "98111111" + key, "1980-01-01", "Street " + key, age});
        db.execSQL("insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,[Plan],Term,PPT,PayMode,SA,"
                        + "TotalPremium,FUPDate,MaturityDate,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{key, no, AGENT, key, key, doc.toString(), plan, term, term, mode, sa, premium, fup.toString(),
                        doc.plusYears(Long.parseLong(term)).toString(), "In Force"});
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    <T extends Activity> T start(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return a;
    }

    static RecyclerView laidOut(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static View row(Activity a, int i) {
        return laidOut(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    Intent nextStarted() {
        return shadowOf((android.app.Application) ctx).getNextStartedActivity();
    }

    int count(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    void installCompanion() {
        PackageInfo info = new PackageInfo();
        info.packageName = "articulate.mitramessage";
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }

    /** A browser for https links, which the WhatsApp buttons need before they start anything. */
    void installBrowser() throws Exception {
        android.content.ComponentName browser = new android.content.ComponentName("com.browser", "com.browser.Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    static String pdfText(File f) throws Exception {
        PdfReader reader = new PdfReader(f.getAbsolutePath());
        StringBuilder s = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) s.append(PdfTextExtractor.getTextFromPage(reader, p));
        reader.close();
        return s.toString();
    }

    static File download(String path) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), path);
    }

    // J1: plan 75 pays 20 % of the sum assured every five years from the DOC
    @Test
    public void moneyBackReportListsSendsAndExports() throws Exception {
        LocalDate doc = today.plusDays(3).minusYears(10), due = doc.plusYears(10);
        policy(1, "111111111", "Rakesh Sharma", "30", "75", "20", "YLY", "100000", "5000", doc, today.plusMonths(2));
        policy(2, "222222222", "Mohan Lal", "30", "75", "20", "YLY", "200000", "9000", today.minusYears(5).plusDays(60), today.plusMonths(2));
        ReportSB sb = start(ReportSB.class, "from", today.format(DMY), "to", today.plusDays(30).format(DMY), "type", "report", "agentcode", AGENT);
        assertEquals(6, count("select count(*) from SBTable"));
        assertEquals("Total Policies : 1", text(sb, R.id.txtTotal));
        View row = row(sb, 0);
        assertEquals("111111111", text(row, R.id.txtMobilenumber));
        assertEquals(due.format(DMY), text(row, R.id.txtmaturity));
        assertEquals(20000, Double.parseDouble(text(row, R.id.txtStatus)), 0);

        installBrowser();
        row.findViewById(R.id.btn).performClick();
        Intent wa = nextStarted();
        assertTrue(wa.getDataString(), wa.getDataString().startsWith("https://wa.me/91981111111?text=") && wa.getDataString().contains(due.format(DMY)));

        installCompanion();
        shadowOf(sb).clickMenuItem(R.id.action_sendwhatsapp);
        ShadowDialog.getLatestDialog().findViewById(R.id.english1).performClick();
        idle();
        Intent send = nextStarted();
        assertEquals("articulate.mitramessage.whatsapp.WhatsAppactivity", send.getComponent().getClassName());
        assertEquals("SB Msg", send.getStringExtra("title"));
        String json = send.getStringExtra("contactmsg");
        assertTrue(json, json.contains("981111111") && json.contains("money back benefit on " + due.format(DMY)));

        sb.findViewById(R.id.floatingActionButton).performClick();
        assertTrue(pdfText(download("Agent_App/Servivalbenefits.pdf")).contains("111111111"));
    }

    // J1 rules: the next-month button's range, the plan schedules, and a search that lists each row once
    @Test
    public void moneyBackPlanRulesNextMonthAndSearch() {
        LocalDate tenYears = today.minusYears(10);
        policy(1, "111111111", "Rakesh Sharma", "30", "75", "20", "YLY", "100000", "5000", today.minusYears(5), today);
        policy(2, "200000002", "Mohan Lal", "30", "160", "15", "YLY", "100000", "5000", tenYears, today);
        policy(3, "333333333", "Farah Khan", "30", "160", "17", "YLY", "100000", "5000", tenYears, today);
        policy(4, "444444444", "Neha Verma", "15", "109", "20", "YLY", "100000", "5000", today.minusYears(5), today);
        policy(5, "555555555", "Om Prakash", "21", "113", "20", "YLY", "100000", "5000", tenYears, today);
        ReportDateOptions options = start(ReportDateOptions.class, "type", "SB");
        ((android.widget.Spinner) options.findViewById(R.id.spAgencyname)).setSelection(1);
        options.findViewById(R.id.btnNext).performClick();
        Intent next = nextStarted();
        assertEquals(AGENT, next.getStringExtra("agentcode"));
        ReportSB sb = Robolectric.buildActivity(ReportSB.class, next).setup().get();
        idle();
        // 75: 3 rows; 160 term 15: 2; 160 term 17: none; 109 at 15: one of 100 % at 20; 113 at 21: only 24 and 22
        assertEquals(8, count("select count(*) from SBTable"));
        assertEquals(1, count("select count(*) from SBTable where PolicyNo='444444444' and SBAmt=100000 and SBDate='" + today.minusYears(5).plusYears(5) + "'"));
        assertEquals(1, count("select count(*) from SBTable where PolicyNo='555555555' and SBDate='" + tenYears.plusYears(3) + "'"));
        assertEquals("Total Policies : 3", text(sb, R.id.txtTotal));

        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(sb);
        sb.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        // "00" is in every amount and also in one policy number
        search.setQuery("00", false);
        assertEquals("Total Policies : 3", text(sb, R.id.txtTotal));
        search.setQuery("farah", false);
        assertEquals("Total Policies : 0", text(sb, R.id.txtTotal));
        search.setQuery("neha", false);
        assertEquals("444444444", text(row(sb, 0), R.id.txtMobilenumber));
    }

    static void select(Activity a, int spinner, String item) {
        android.widget.Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
        idle();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    // J2: with the stand-in's club and rate tables, a yearly policy of the club year's previous year pays once,
    // a half-yearly one of the year before once in that year; each at its term band's first-year rate
    @Test
    public void higherClubDownloadsItsTablesAndJudgesTheClub() throws Exception {
        policy(1, "111111111", "Rakesh Sharma", "30", "914", "15", "YLY", "500000", "220000", LocalDate.of(2024, 3, 10), LocalDate.of(2025, 3, 10));
        policy(2, "222222222", "Mohan Lal", "30", "914", "20", "HLY", "500000", "25000", LocalDate.of(2023, 9, 10), LocalDate.of(2025, 9, 10));
        policy(3, "333333333", "Farah Khan", "30", "914", "15", "YLY", "500000", "99000", LocalDate.of(2023, 1, 10), LocalDate.of(2026, 1, 10));
        // listed first, a policy with no pay mode is passed over
        policy(4, "444444444", "Kiran Rao", "30", "914", "20", "HLY", "500000", "25000", LocalDate.of(2023, 6, 5), LocalDate.of(2025, 6, 5));
        db.execSQL("update Policies set PayMode=null where PolicyNo='444444444'");
        HigherClub club = start(HigherClub.class);
        waitFor(() -> ((android.widget.Spinner) club.findViewById(R.id.spclubyear)).getCount() > 1);
        assertEquals(server.store().data().getAsJsonArray("higherClub").size(), count("select count(*) from Higherclub"));
        assertEquals(server.store().data().getAsJsonArray("commissionRates").size(), count("select count(*) from Commissions"));
        select(club, R.id.spAgencyname, AGENT + " - (Suresh Gupta)");
        select(club, R.id.spclubtype, "Distinguished Agent");
        select(club, R.id.spclubyear, "2025");
        // needed: 240000 premium, 60000 commission; achieved: 220000 at 20 % (term 15) and 25000 at 25 % (term 20)
        assertEquals("₹245000", text(club, R.id.txt_pach));
        assertEquals("₹50250", text(club, R.id.txt_cach));
        assertEquals("YES", text(club, R.id.txt_pstatus));
        assertEquals("NO", text(club, R.id.txt_cstatus));
        assertEquals("₹-9750", text(club, R.id.txt_cdiff));

        club.findViewById(R.id.floatingActionButton).performClick();
        String pdf = pdfText(download("Agent_App/Distinguished Agent2025.pdf"));
        assertTrue(pdf, pdf.contains("111111111") && pdf.contains("222222222") && !pdf.contains("333333333"));
    }

    // J3: password + OTP login, then the club records of the portal
    @Test
    public void clubMembershipByPasswordAndOtp() {
        ClubMembership club = start(ClubMembership.class);
        assertEquals(AGENT, text(club, R.id.txtAgencyCode));
        club.findViewById(R.id.btnSetMPIN).performClick();
        idle();
        android.app.Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.txtOTP)).setText("482913");
        otp.findViewById(R.id.btnSubmit).performClick();
        idle();
        RecyclerView rv = laidOut(club);
        assertEquals(2, rv.getAdapter().getItemCount());
        View row = row(club, 0);
        assertEquals("Distinguished Agent", text(row, R.id.txtachievedclub));
        assertEquals("2025-2026", text(row, R.id.txtfy));
        assertEquals("4.5", text(row, R.id.txtlapsed));
        assertEquals(AGENT, android.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getString("agentcode", ""));
    }

    // J3 by MPIN: the refresh item fetches the MPIN details from the own server, and the MPIN login lists the clubs
    @Test
    public void clubMembershipRefreshesTheMpinAndLogsInByIt() throws Exception {
        TestSupport.setService(ctx, server, "Club membership", false);
        ClubMembership club = start(ClubMembership.class);
        club.findViewById(R.id.btnSetMPIN).performClick();
        assertEquals("LIC Server is Down for Club Membership, Please Try After Sometime", ShadowToast.getTextOfLatestToast());

        TestSupport.setService(ctx, server, "Club membership", true);
        club = start(ClubMembership.class);
        ((android.widget.RadioButton) club.findViewById(R.id.rb_mpin)).setChecked(true);
        ((TextView) club.findViewById(R.id.txtMobile)).setText("9876543210");
        ((TextView) club.findViewById(R.id.txtMPIN)).setText("1234");
        shadowOf(club).clickMenuItem(R.id.action_refreshpage);
        ClubMembership screen = club;
        waitFor(() -> screen.storedUserKey.length() > 0);
        assertEquals("UK5521", club.storedUserKey);
        assertEquals("d8e8fca2dc0f896f", app.data.DataHelper.loadMpinDetails(AGENT, ctx).get(3));

        club.findViewById(R.id.btnSetMPIN).performClick();
        idle();
        assertEquals(2, laidOut(club).getAdapter().getItemCount());
    }

    // J4: OTP login through the dialog's listeners, the certificate is downloaded, shown and shared
    @Test
    public void certificateByOtpIsDownloadedAndShared() throws Exception {
        DownloadedCertificates cert = start(DownloadedCertificates.class, "PolicyCount", "1", "Year", "2024", "Policies", "112233445",
                "Financial", "2024-2025", "agentcode", AGENT);
        android.app.Dialog otp = ShadowDialog.getLatestDialog();
        ((TextView) otp.findViewById(R.id.txtOTP)).setText("12");
        otp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter valid otp!!!", ShadowToast.getTextOfLatestToast());
        ((TextView) otp.findViewById(R.id.txtOTP)).setText("111111");
        otp.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertTrue(otp.isShowing());
        ((TextView) otp.findViewById(R.id.txtOTP)).setText("482913");
        otp.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertTrue(!otp.isShowing());
        File pdf = download("Articulate_Mitra/112233445.pdf");
        assertTrue(pdfText(pdf).contains("112233445"));

        shadowOf(cert).clickMenuItem(R.id.action_pdf);
        Intent sent = shadowOf(cert).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(pdf.getAbsolutePath(), ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        shadowOf(cert).clickMenuItem(R.id.action_share);
        sent = shadowOf(cert).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    // J5: grace period with GST, a notice by SMS and the PDF
    @Test
    public void premiumPendingInGraceSendsNoticesAndExports() throws Exception {
        policy(1, "111111111", "Rakesh Sharma", "30", "914", "21", "YLY", "500000", "10000", LocalDate.of(2015, 3, 28), today.minusDays(10));
        policy(2, "222222222", "Mohan Lal", "30", "914", "21", "YLY", "500000", "10000", LocalDate.of(2015, 3, 28), today.minusDays(40));
        ReportPremiumPending pending = start(ReportPremiumPending.class, "type", "gress", "from", "");
        assertEquals("Total Policies : 1", text(pending, R.id.txtTotal));
        View row = row(pending, 0);
        assertEquals("111111111", text(row, R.id.txtPolicyNo));
        // DOC 2015, so 2.25 % GST
        assertEquals(10225, Double.parseDouble(text(row, R.id.txtAmount).replace("Premium : ₹ ", "")), 0);

        installCompanion();
        shadowOf(pending).clickMenuItem(R.id.action_sendsms);
        ShadowDialog.getLatestDialog().findViewById(R.id.english1).performClick();
        idle();
        Intent sms = nextStarted();
        assertEquals("articulate.mitramessage.SendSMS", sms.getComponent().getClassName());
        String json = sms.getStringExtra("contactmsg");
        assertTrue(json, json.contains("981111111") && json.contains("LIC Premium Notice") && json.contains(today.minusDays(10).format(DMY)));

        pending.findViewById(R.id.floatingActionButton).performClick();
        assertTrue(pdfText(download("Agent_App/Graceperiod.pdf")).contains("111111111"));
    }

    // J5 late: overdue premiums carry a late fee on top of the instalments
    @Test
    public void premiumPendingLateAddsTheLateFee() {
        policy(1, "111111111", "Rakesh Sharma", "30", "914", "21", "QLY", "500000", "3000", LocalDate.of(2015, 3, 28), today.minusMonths(4));
        ReportPremiumPending pending = start(ReportPremiumPending.class, "type", "late", "from", "");
        String due = text(row(pending, 0), R.id.txtAmount);
        assertTrue(due, due.startsWith("Total Due : ₹ ") && Double.parseDouble(due.substring(14)) > 2 * 3000);
    }

    // J6: the chart PDF of the chosen members over the letterhead image, and the family kept for later
    @Test
    public void familyChartPdfOfTheMembers() throws Exception {
        policy(1, "111111111", "Rakesh Sharma", "30", "914", "21", "QLY", "500000", "3000", LocalDate.of(2015, 3, 28), today.plusDays(5));
        policy(2, "222222222", "Mohan Lal", "30", "914", "21", "YLY", "500000", "10000", LocalDate.of(2015, 3, 28), today.plusDays(5));
        policy(3, "333333333", "Farah Khan", "30", "914", "21", "YLY", "500000", "10000", LocalDate.of(2015, 3, 28), today.plusDays(5));
        File dir = new File(ctx.getFilesDir(), "Downloadeddata");
        dir.mkdirs();
        new File(dir, "Sample.pdf").createNewFile();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, "header.jpg"))) {
            android.graphics.Bitmap.createBitmap(20, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        FamilyInsuranceChartPolicy chart = start(FamilyInsuranceChartPolicy.class, "Policy", "1,2");
        assertEquals(2, laidOut(chart).getAdapter().getItemCount());
        chart.findViewById(R.id.btnSubmit).performClick();
        assertEquals(24, count("select count(*) from FamilyInsuranceChart"));
        // quarterly: four instalments a year
        assertEquals(4, count("select count(*) from FamilyInsuranceChart where PolicyNo='111111111' and Premium>0"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String pdf = pdfText(download("Articulate_Mitra/FamilyInsuranceChart.pdf"));
        assertTrue(pdf, pdf.contains("111111111") && pdf.contains("222222222") && !pdf.contains("333333333") && pdf.contains("Suresh Gupta"));
        assertEquals(1, app.data.DataHelper.loadFamilyList(ctx).size());
    }

    // J7 from Commissionhome: the stand-in's rate table is downloaded, then this month's quarterly premium is
    // pending and next year's yearly one already paid
    @Test
    public void commissionReportTotalsAndPdf() throws Exception {
        LocalDate mid = today.withDayOfMonth(15);
        policy(1, "111111111", "Rakesh Sharma", "30", "914", "25", "QLY", "500000", "4000", today.minusMonths(6), mid);
        db.execSQL("update Policies set PPT='20' where PolicyNo='111111111'");
        policy(2, "222222222", "Mohan Lal", "30", "914", "21", "YLY", "500000", "20000", today.minusYears(3), mid.plusYears(1));
        // listed first, a policy with no FUP date is passed over
        policy(3, "333333333", "Farah Khan", "30", "914", "21", "YLY", "500000", "20000", today.minusYears(5), mid);
        db.execSQL("update Policies set FUPDate='' where PolicyNo='333333333'");
        Commissionhome home = start(Commissionhome.class);
        ((android.widget.Spinner) home.findViewById(R.id.spAgencyname)).setSelection(1);
        ((android.widget.CheckBox) home.findViewById(R.id.cb_Paid)).setChecked(true);
        ((android.widget.CheckBox) home.findViewById(R.id.cb_Pending)).setChecked(true);
        home.findViewById(R.id.btnSubmitPolicy).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        Commissionrate rate = Robolectric.buildActivity(Commissionrate.class, opened[0]).setup().get();
        idle();
        assertEquals(2, laidOut(rate).getAdapter().getItemCount());
        // first year: 25 % and a 10 % bonus on it; fourth year: 5 %
        assertEquals("1000.00+100.00=1100.00", text(rate, R.id.txtpending));
        assertEquals("1000.00+0.00=1000.00", text(rate, R.id.txtpaid));

        shadowOf(rate).clickMenuItem(R.id.action_pdf);
        String pdf = pdfText(download("Agent_App/Commission.pdf"));
        assertTrue(pdf, pdf.contains("111111111") && pdf.contains("914/25/20"));
    }
}
