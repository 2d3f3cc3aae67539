package articulate.mitra.agentapp.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;
import articulate.mitra.agentapp.policystatus.PolicyList;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;
import articulate.mitra.agentapp.posts.BirthdayReminder;
import articulate.mitra.agentapp.posts.PremiumReminder;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Report menus, date options, due/maturity/lapse lists, business analysis, commission, certificates, calculator, families, share card, birthdays. */
@RunWith(RobolectricTestRunner.class)
public class ReportsBJobsTest {
    static final String AGENT = "01234567", AGENT2 = "07654321";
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
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // as a device would: a spinner's own setSelection in onItemSelected does not call it again
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // as on a device, the public Downloads folder lies inside external storage (FileProvider's
        // root); FileProvider keeps the roots of the first test, and each test has new ones
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        db.execSQL("update Letterhead set Name='Suresh Gupta', MobileNumber='9876543210'");
        db.execSQL("insert into AGENTLOGIN values(?,?,?,?,?)", new Object[]{AGENT, "p", "", "Suresh Gupta", ""});
        db.execSQL("insert into AGENTLOGIN values(?,?,?,?,?)", new Object[]{AGENT2, "p", "", "Asha Rao", ""});
        // due this month (yearly, and a monthly one of the other agency), lapsed 8 months ago, new business today
        policy(1, "111111111", AGENT, "Rakesh Sharma", "1984-" + today.format(DateTimeFormatter.ofPattern("MM-dd")), "914", "YLY", "10000",
                "2015-03-28", today, today.plusDays(30).toString(), "In Force");
        policy(2, "222222222", AGENT, "Mohan Lal", "1978-06-15", "920", "QLY", "3600", "2012-01-10", today.minusMonths(8),
                "2032-01-10", "In Force");
        policy(3, "333333333", AGENT2, "Farah Khan", "1990-01-05", "914", "MLY", "1000", "2019-02-20", today, "2039-02-20", "In Force");
        policy(4, "444444444", AGENT, "Neha Verma", "1995-06-20", "936", "YLY", "25000", today.toString(), today.plusYears(1), "2045-01-01", "In Force");
        policy(5, "555555555", AGENT, "Om Prakash", "1960-09-09", "914", "QLY", "2000", "2010-01-01",
                today.minusMonths(6).withDayOfMonth(1), "2030-01-01", "In Force");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        db.close();
        server.stop();
    }

    void policy(int key, String no, String agent, String name, String dob, String plan, String mode, String premium, String doc,
                LocalDate fup, String maturity, String status) {
        db.execSQL("insert into FamilyMemberMaster (PrimeKey,Family_PrimeKey,MemberName,MobileNo,R_DOB,Address) values(?,?,?,?,?,?)",
                new Object[]{key, key, name, "98111111" + key, dob, "Street " + key});
        db.execSQL("insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,[Plan],Term,PPT,PayMode,SA,"
                        + "TotalPremium,FUPDate,MaturityDate,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{key, no, agent, key, key, doc, plan, "21", "21", mode, "500000", premium, fup.toString(), maturity, status});
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(ctx, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return start(intent, type);
    }

    <T extends Activity> T start(Intent intent, Class<T> type) {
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

    void clickLanguage(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    static String pdfText(File f) throws Exception {
        PdfReader reader = new PdfReader(f.getAbsolutePath());
        String s = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return s;
    }

    static File agentAppFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Agent_App/" + name);
    }

    @Test
    public void reportMenusOpenTheirReports() {
        PersonelReportHome personal = start(PersonelReportHome.class);
        GridView grid = personal.findViewById(R.id.gridview);
        assertEquals(13, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent i = nextStarted();
        assertEquals(ReportDateOptions.class.getName(), i.getComponent().getClassName());
        assertEquals("Due", i.getStringExtra("type"));
        grid.performItemClick(null, 12, 12);
        assertEquals("Birth", nextStarted().getStringExtra("type"));

        GridView business = start(BusinessReportHome.class).findViewById(R.id.gridview);
        assertEquals(5, business.getAdapter().getCount());
        business.performItemClick(null, 1, 1);
        i = nextStarted();
        assertEquals(Business_Analysis_Entry.class.getName(), i.getComponent().getClassName());
        assertEquals("Premium", i.getStringExtra("OptionType"));
        business.performItemClick(null, 4, 4);
        assertEquals(Commissionhome.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void premiumDueOfThisMonthFromTheNextButton() {
        ReportDateOptions options = start(ReportDateOptions.class, "type", "Due");
        options.findViewById(R.id.btnNext).performClick();
        Intent next = nextStarted();
        assertEquals("0", next.getStringExtra("include"));
        assertEquals("", next.getStringExtra("agentcode"));

        ReportPremiumDue due = start(next, ReportPremiumDue.class);
        assertEquals("Total Policies : 1", text(due.getWindow().getDecorView(), R.id.txtTotal));
        View row = row(due, 0);
        assertEquals("111111111", text(row, R.id.txtMobilenumber));
        // DOC 2015, FUP after the first policy year: 2.25 % GST
        assertEquals("10000 (GST+ : 10225)", text(row, R.id.txtStatus));

        row.findViewById(R.id.btn2).performClick();
        Intent reminder = nextStarted();
        assertEquals(PremiumReminder.class.getName(), reminder.getComponent().getClassName());
        assertEquals("981111111", reminder.getStringExtra("mobile"));
        PremiumReminder card = start(reminder, PremiumReminder.class);
        String message = text(card.getWindow().getDecorView(), R.id.textmessage);
        assertTrue(message, message.contains("111111111") && message.contains("10225") && message.contains(today.format(DMY)));
        shadowOf(card).clickMenuItem(R.id.action_share);
        assertTrue(agentAppFile("premiumreminder.jpg").length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).getNextStartedActivity().getAction());
    }

    @Test
    public void premiumDueShowFiltersAgencyAndMonthly() {
        ReportDateOptions options = start(ReportDateOptions.class, "type", "Due");
        ((Spinner) options.findViewById(R.id.spAgencyname)).setSelection(2);
        ((CheckBox) options.findViewById(R.id.chkIncludeMLY)).setChecked(true);
        options.findViewById(R.id.btnShow).performClick();
        Intent show = nextStarted();
        assertEquals(AGENT2, show.getStringExtra("agentcode"));
        assertEquals("1", show.getStringExtra("include"));
        ReportPremiumDue due = start(show, ReportPremiumDue.class);
        assertEquals("333333333", text(row(due, 0), R.id.txtMobilenumber));
        assertEquals(1, laidOut(due).getAdapter().getItemCount());

        installCompanion();
        shadowOf(due).clickMenuItem(R.id.action_sendsms);
        clickLanguage(R.id.english1);
        Intent sms = nextStarted();
        assertEquals("articulate.mitramessage.SendSMS", sms.getComponent().getClassName());
        String json = sms.getStringExtra("contactmsg");
        assertTrue(json, json.contains("\"contact\":\"981111113\"") && json.contains("333333333"));
    }

    @Test
    public void maturityRemindersListAndPdf() throws Exception {
        ReportMaturity maturity = start(ReportMaturity.class, "type", "reminder", "to", "", "agentcode", "",
                "from", "'" + today.plusDays(30) + "','" + today.plusDays(90) + "'");
        View row = row(maturity, 0);
        assertEquals("Rakesh Sharma", text(row, R.id.txtNameEng));
        assertEquals(today.plusDays(30).format(DMY), text(row, R.id.txtmaturity));
        row.findViewById(R.id.btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:981111111", dial.getDataString());

        maturity.findViewById(R.id.floatingActionButton).performClick();
        // the PDF holds the policies of the list (the reminder dates), not an empty date range
        assertTrue(pdfText(agentAppFile("MaturityList.pdf")).contains("111111111"));
    }

    @Test
    public void lapseListWithRevivalAndBulkWhatsApp() {
        ReportLapse lapse = start(ReportLapse.class);
        // FUPs between five years and 180 days back, oldest first
        assertEquals(2, laidOut(lapse).getAdapter().getItemCount());
        View row = row(lapse, 0);
        assertEquals("222222222", text(row, R.id.txtPolicyNo));
        String amount = text(row, R.id.txtAmount);
        assertTrue(amount, amount.startsWith("Revival Amount : ₹ ")
                && Double.parseDouble(amount.substring(amount.indexOf("₹ ") + 2)) > 3 * 3600);
        row.findViewById(R.id.online_status).performClick();
        Intent status = nextStarted();
        assertEquals(Policy_online_status_new.class.getName(), status.getComponent().getClassName());
        assertEquals(AGENT, status.getStringExtra("agentcode"));

        installCompanion();
        shadowOf(lapse).clickMenuItem(R.id.action_sendwhatsapp);
        clickLanguage(R.id.english1);
        Intent wa = nextStarted();
        assertEquals("Lapse Policy Msg", wa.getStringExtra("title"));
        assertTrue(wa.getStringExtra("contactmsg").contains("981111112"));
    }

    @Test
    public void currentMonthLapseListsTheMonthSixMonthsBackAndPdf() throws Exception {
        ReportMonthLapse lapse = start(ReportMonthLapse.class);
        RecyclerView rv = laidOut(lapse);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("555555555", text(row(lapse, 0), R.id.txtPolicyNo));
        lapse.findViewById(R.id.floatingActionButton).performClick();
        assertTrue(pdfText(agentAppFile("Current_LapsePolicy.pdf")).contains("555555555"));
    }

    @Test
    public void businessAnalysisTotalsTheFinancialYear() {
        Business_Analysis_Entry entry = start(Business_Analysis_Entry.class, "OptionType", "Premium", "BusinessType", "LIC");
        ((RadioButton) entry.findViewById(R.id.FinancialYear)).setChecked(true);
        entry.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Total Premium : 25000", text(entry.getWindow().getDecorView(), R.id.status));
        Intent list = nextStarted();
        assertEquals(PolicyList.class.getName(), list.getComponent().getClassName());
        assertEquals(AGENT, list.getStringExtra("stragcode"));
        assertTrue(list.getStringExtra("strfrom").startsWith("01/04/"));

        db.execSQL("insert into GICPOLICIES (POLICYNUMBER,PREMIUM,SA,STARTDATE,AGENCY) values('G1',7000,300000,?,?)", new Object[]{today.toString(), AGENT});
        Business_Analysis_Entry gic = start(Business_Analysis_Entry.class, "OptionType", "Premium", "BusinessType", "GIC");
        ((RadioButton) gic.findViewById(R.id.FinancialYear)).setChecked(true);
        gic.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Total Premium : 7000", text(gic.getWindow().getDecorView(), R.id.status));
    }

    @Test
    public void businessAnalysisPickedDateGoesToTheFieldWhosePickerWasOpened() {
        Business_Analysis_Entry entry = start(Business_Analysis_Entry.class, "OptionType", "SA", "BusinessType", "LIC");
        entry.findViewById(R.id.btn_startdate).performClick();
        entry.findViewById(R.id.btn_enddate).performClick();
        String end = text(entry.getWindow().getDecorView(), R.id.txtEndDate);
        entry.findViewById(R.id.btn_startdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2021, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05-01-2021", text(entry.getWindow().getDecorView(), R.id.txtStartDate));
        assertEquals(end, text(entry.getWindow().getDecorView(), R.id.txtEndDate));
    }

    // Commissionhome: an agency and a method are needed; the current month by default; rates once stored
    // open the report without the server
    @Test
    public void commissionEntryNeedsAgencyAndMethodThenUsesTheStoredRates() throws Exception {
        Commissionhome home = start(Commissionhome.class);
        home.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Please select your Agency first!!!", ShadowToast.getTextOfLatestToast());
        ((Spinner) home.findViewById(R.id.spAgencyname)).setSelection(1);
        home.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Select At-least one method from Paid/Pending!!!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) home.findViewById(R.id.cb_Paid)).setChecked(true);
        home.findViewById(R.id.btnSubmitPolicy).performClick();
        Intent first = null;
        for (int i = 0; i < 100 && (first = nextStarted()) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(server.store().data().getAsJsonArray("commissionRates").size(), count("select count(*) from Commissions"));
        assertEquals(1, first.getIntExtra("monthtype", -1));
        assertTrue(first.getBooleanExtra("ispaid", false) && !first.getBooleanExtra("ispending", true));

        server.stop();
        ((RadioButton) home.findViewById(R.id.nextmonth)).setChecked(true);
        home.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals(2, nextStarted().getIntExtra("monthtype", -1));
    }

    @Test
    public void certificateRequestGoesOnlyWhileThePortalIsUp() throws Exception {
        TestSupport.setService(ctx, server, "Agent portal", false);
        Create_certificates down = start(Create_certificates.class, "agentcode", AGENT, "Policies", "111111111");
        down.findViewById(R.id.btnSubmit).performClick();
        assertEquals("LIC Server is Down!!!, Please Try After Sometime", ShadowToast.getTextOfLatestToast());

        TestSupport.setService(ctx, server, "Agent portal", true);
        Create_certificates form = start(Create_certificates.class, "agentcode", AGENT, "Policies", "111111111");
        form.findViewById(R.id.btnSubmit).performClick();
        Intent i = nextStarted();
        assertEquals(DownloadedCertificates.class.getName(), i.getComponent().getClassName());
        assertEquals("111111111", i.getStringExtra("Policies"));
        assertEquals(AGENT, i.getStringExtra("agentcode"));
        assertEquals(i.getStringExtra("Financial").substring(0, 4), i.getStringExtra("Year"));
    }

    @Test
    public void calculatorLoadsThePlanPageAndSendsToThePlanAppStorePage() {
        PremiumCalculator calc = start(PremiumCalculator.class);
        assertEquals("https://ebiz.licindia.in/D2CPM/#qni/basicinfo", shadowOf((android.webkit.WebView) calc.findViewById(R.id.webView1)).getLastLoadedUrl());
        shadowOf(calc).clickMenuItem(R.id.action_browser);
        assertEquals("App not Installed!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=com.anish.creation_plan", nextStarted().getDataString());
    }

    @Test
    public void pdfViewerSharesItsDocument() {
        Uri uri = Uri.fromFile(new File(ctx.getFilesDir(), "cert.pdf"));
        PdfView view = start(PdfView.class, "uri", uri.toString(), "pdfname", "Certificate");
        assertEquals("Certificate", view.getTitle().toString());
        shadowOf(view).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void familyChartSendsTheTickedMembersAndFamilyListReopensThem() {
        FamilyInsuranceChart chart = start(FamilyInsuranceChart.class);
        chart.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Members", ShadowToast.getTextOfLatestToast());
        assertEquals("Total Policies : 5", text(chart.getWindow().getDecorView(), R.id.txtTotal));
        row(chart, 0).findViewById(R.id.checkBox).performClick();
        row(chart, 2).findViewById(R.id.checkBox).performClick();
        chart.findViewById(R.id.btnSubmit).performClick();
        // by MemberName: Farah Khan (3), Mohan Lal (2), Neha Verma (4)
        assertEquals("3,4", nextStarted().getStringExtra("Policy"));

        app.data.DataHelper.saveFamilyMember(ctx, "Farah Khan,Neha Verma", "333333333,444444444", "LIC", "981111113,981111114",
                "01/01/2024 10:00:00", "3,4");
        FamilyList list = start(FamilyList.class);
        View row = row(list, 0);
        assertEquals("333333333,444444444", text(row, R.id.txtPolicyNo));
        row.findViewById(R.id.cardview).performClick();
        assertEquals("3,4", nextStarted().getStringExtra("Policy"));
    }

    @Test
    public void shareCardShowsRevivalOfALapsedPolicyAndSharesAnImage() {
        Shareinfo card = start(Shareinfo.class, "name", "Mohan Lal", "policy", "222222222", "birth", "15-06-1978",
                "doc", "10-01-2012", "plan", "920/21/21", "plannumber", "920", "mode", "QLY", "sa", "500000", "basic", "3600",
                "fup", today.minusMonths(8).format(DMY), "status", "In Force");
        View root = card.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_latefees).getVisibility());
        assertEquals("3", text(root, R.id.txtinstallment));
        assertEquals("10800", text(root, R.id.txtinstalmentpremium));
        shadowOf(card).clickMenuItem(R.id.action_share);
        assertTrue(agentAppFile("222222222.jpg").length() > 0);

        Shareinfo closed = start(Shareinfo.class, "name", "X", "policy", "1", "birth", "null", "doc", "01-01-2010", "plan", "914",
                "plannumber", "914", "mode", "YLY", "sa", "1", "basic", "100", "fup", "01-01-2020", "status", "Matured");
        assertEquals(View.GONE, closed.findViewById(R.id.layout_latefees).getVisibility());
        assertEquals("Policy has been Closed!!!", ShadowToast.getTextOfLatestToast());
    }

    static java.util.List<String> names(BirthdayReport report) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.policy.model.AgentRecord r : report.members) names.add(r.name);
        return names;
    }

    @Test
    public void birthdaysOfTheChosenDaysWithAGreetingToTheirMobile() {
        ReportDateOptions options = start(ReportDateOptions.class, "type", "Birth");
        options.findViewById(R.id.btnShow).performClick();
        Intent show = nextStarted();
        assertEquals(BirthdayReport.class.getName(), show.getComponent().getClassName());
        BirthdayReport report = start(show, BirthdayReport.class);
        int i = names(report).indexOf("Rakesh Sharma");
        View row = row(report, i);
        assertEquals("981111111", text(row, R.id.txtMobileNo));
        row.findViewById(R.id.btn2).performClick();
        Intent greeting = nextStarted();
        assertEquals(BirthdayReminder.class.getName(), greeting.getComponent().getClassName());
        assertEquals("981111111", greeting.getStringExtra("mobilenumber"));
    }

    @Test
    public void birthdayRangeOverTheNewYearAgencyAndReminderDay() {
        java.util.List<String> wrap = names(start(BirthdayReport.class, "type", "report", "from", "15-12-2024", "to", "10-01-2025", "agentcode", ""));
        assertTrue(wrap.toString(), wrap.contains("Farah Khan") && !wrap.contains("Mohan Lal"));
        assertEquals(java.util.Arrays.asList("Farah Khan"),
                names(start(BirthdayReport.class, "type", "report", "from", "01-01-2024", "to", "31-12-2024", "agentcode", AGENT2)));
        java.util.List<String> day = names(start(BirthdayReport.class, "type", "reminder", "from", "2030-06-15", "to", "", "agentcode", ""));
        assertTrue(day.toString(), day.contains("Mohan Lal") && !day.contains("Neha Verma"));
    }

    @Test
    public void premiumWithGstRules() {
        ReportPremiumDue due = start(ReportPremiumDue.class, "type", "report", "from", "next", "to", "next", "include", "1", "agentcode", "");
        String fup = today.toString();
        assertEquals(10450, due.calculateCommission("10000", today.minusMonths(2).toString(), "914", fup));
        assertEquals(10225, due.calculateCommission("10000", "2015-01-01", "914", fup));
        assertEquals(11800, due.calculateCommission("10000", "2015-01-01", "822", fup));
        assertEquals(10000, due.calculateCommission("10000", "2010-01-01", "822", fup));
        assertEquals(10225, due.calculateCommission("10000", "2010-01-01", "807", fup));
    }
}
