/*
 * Drives the policy register screens under Robolectric: listing, search, entry and editing, and
 * surrender values. It also covers portal lookups of premium, status, claims and NEFT/NACH, and
 * mobile updates. setUp starts a StandInServer, signs in and loads service status, then makes
 * AsyncTasks run inline. It seeds three local policies and one agent row, and moves the server's
 * copy of one policy's FUP back to match. Tests open screens with start(), wait on replies with
 * await() and idle(), and answer OTP dialogs with enterOtp(). They check rows through dbValue,
 * intents through nextStarted and files through assertPdf.
 */
package articulate.mitra.agentapp.policystatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The policy register jobs, each from the screen the user starts it on, against the stand-in portal and server. */
@RunWith(RobolectricTestRunner.class)
public class PolicyJobsTest {
    /**
     * Owns policies 112233445 and 334455667; policy 556677889 belongs to another agent and has
     * matured.
     */
    static final String AGENT = "01234567";
    StandInServer server;
    Context ctx;
    SQLiteDatabase db;
    final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        // The numeric argument is passed as given and is not one of the values the tests assert
        // on.
        db = TestSupport.createDatabase(TestSupport.MOBILE, "1", 365);
        TestSupport.signIn(ctx, server, TestSupport.MOBILE);
        // Service status is fetched up front because the NEFT screen refuses to check status when
        // the portal is marked down.
        TestSupport.fetchServiceStatus(ctx, server);
        // Makes AsyncTask work run inline on the calling thread, so its results are in place when
        // the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.onDevice(ctx);
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // Attaches an empty NetworkCapabilities object to the active network before any screen
        // looks at connectivity.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // The portal's record of 112233445 falls due two months ago, like the local row.
        storePolicy("112233445").addProperty("fup", today.minusMonths(2).toString());
        policy(1, "112233445", AGENT, "Rakesh Sharma", "1985-06-15", "914", "21", "21", "YLY", "500000", "24850",
                "2015-03-28", today.minusMonths(2).toString(), "2036-03-28", "In Force");
        policy(2, "334455667", AGENT, "Mohan Lal", "1978-04-21", "920", "20", "15", "QLY", "200000", "3600",
                "2012-01-10", "2026-10-10", "2032-01-10", "In Force");
        policy(3, "556677889", "07654321", "Farah Khan", "1965-01-25", "914", "15", "15", "YLY", "350000", "23100",
                "2008-02-20", "2023-02-20", "2023-02-20", "Matured");
        // The row is inserted by column order: login ID, password, DOB, name and mobile; the
        // password here equals the agent code.
        db.execSQL("insert into AGENTLOGIN values(?,?,?,?,?)", new Object[]{AGENT, AGENT, "12-07-1980", "Suresh Gupta", "9876543210"});
    }

    @After
    public void tearDown() {
        db.close();
        // One test stops the server itself, and stopping it again here throws
        // IllegalStateException, which is ignored.
        try {
            server.stop();
        } catch (IllegalStateException alreadyStopped) {
        }
    }

    /**
     * Unlike a plain lookup, a missing policy fails the test at once with its number as the
     * message.
     */
    JsonObject storePolicy(String no) {
        for (JsonElement e : server.store().data().getAsJsonArray("policies")) {
            if (e.getAsJsonObject().get("policyNo").getAsString().equals(no)) return e.getAsJsonObject();
        }
        throw new AssertionError(no);
    }

    /**
     * Uses key as the primary key of the family, the member and the policy alike, so key 2 links
     * family 2, member 2 and policy 2. The member's mobile and address are built from the key too.
     */
    void policy(int key, String no, String agent, String name, String dob, String plan, String term, String ppt, String mode,
                String sa, String premium, String doc, String fup, String maturity, String status) {
        db.execSQL("insert into FamilyMaster values(?,?)", new Object[]{key, name});
        db.execSQL("insert into FamilyMemberMaster (PrimeKey,Family_PrimeKey,MemberName,MobileNo,R_DOB,Address) values(?,?,?,?,?,?)",
                new Object[]{key, key, name, "98111111" + key, dob, "Street " + key});
        // Square brackets quote the Plan column name in SQLite.
        db.execSQL("insert into Policies (Primekey,PolicyNo,Agency_Primekey,Family_Primekey,LA_Primekey,DOC,[Plan],Term,PPT,PayMode,SA,"
                + "TotalPremium,FUPDate,MaturityDate,status) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{key, no, agent, key, key, doc, plan, term, ppt, mode, sa, premium, fup, maturity, status});
    }

    static void idle() {
        // Advances the main looper by one second of scheduler time, so work posted with a short
        // delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits for a reply that comes back on another thread (Retrofit), idling the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Waits at most 400 rounds of 25 ms real time, about 10 seconds, idling the looper each
        // round. It does not fail on timeout; the assertion after it reports the missing result.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come as key/value pairs, so the array must have even length, e.g. "type","neft"
        // gives one extra.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        idle();
        return c.get();
    }

    static RecyclerView laidOut(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Off screen a RecyclerView binds no rows; an exact 1080 by 20000 measure and layout binds
        // every row, so findViewHolderForAdapterPosition returns non-null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String dbValue(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static void assertPdf(String name) {
        // Reads the first four bytes of the file written under Downloads/Agent_App and compares
        // them with "%PDF", the PDF header; an unreadable file fails the test through
        // AssertionError.
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Agent_App/" + name);
        try (FileInputStream in = new FileInputStream(pdf)) {
            assertEquals("%PDF", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    Intent nextStarted() {
        // Reads from the application's shadow so intents started from any activity or adapter are
        // seen.
        return shadowOf((android.app.Application) ctx).getNextStartedActivity();
    }

    void saveToken(String agent, Date time) {
        // Saves the token, agent code and issue time in the form the screens read back, so they
        // can skip OTP while the token counts as fresh; a backdated time makes it stale.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("accesstoken", server.store().issueToken("agent:" + agent, 30)).putString("agentcode", agent)
                .putString("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)).commit();
    }

    /** Enters the stand-in agent's OTP in the open OTP dialog and submits it. */
    static void enterOtp(String otp) {
        // Assumes the OTP dialog is the latest dialog shown; idling afterwards lets the login
        // reply and the follow-up request finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtOTP)).setText(otp);
        dialog.findViewById(R.id.btnSubmit).performClick();
        idle();
    }

    @Test
    public void policyRegisterListsSearchesAndExportsPdf() {
        PolicyList list = start(PolicyList.class, "strtype", "ALL", "strfrom", "ALL", "strto", "ALL", "stragcode", "ALL");
        // Agent code "ALL" lists every local policy, the other agent's included.
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Total Policies : 3", text(list, R.id.txtTotal));
        list.findViewById(R.id.btnFilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((CheckBox) filter.findViewById(R.id.chkQly)).setChecked(true);
        filter.findViewById(R.id.btnSubmit).performClick();
        // The QLY filter keeps only the quarterly policy.
        assertEquals("Total Policies : 1", text(list, R.id.txtTotal));
        list.findViewById(R.id.btnSort).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdoDescName).performClick();
        assertEquals("Rakesh Sharma", list.adapter.policies.get(0).policyNo);
        // After the sort the adapter holds all three policies again, not just the filtered one.
        assertEquals(3, list.adapter.getItemCount());
        // search on status
        Menu menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        // The query is lowercase while the stored status is capitalised, so search ignores case
        // and also matches status.
        search.setQuery("matured", false);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Farah Khan", list.adapter.policies.get(0).policyNo);

        shadowOf(list).clickMenuItem(R.id.action_pdf);
        assertPdf("PolicyList.pdf");
        // After writing the PDF the screen starts a viewer intent with the PDF MIME type.
        assertEquals("application/pdf", nextStarted().getType());

        // "closed" lists only the matured policy.
        PolicyList closed = start(PolicyList.class, "strtype", "closed");
        assertEquals("Total Policies : 1", text(closed, R.id.txtTotal));
    }

    @Test
    public void searchPolicyByTypedName() {
        // The policy number field also matches holder names, so typing part of a name filters the
        // list.
        PolicyStatus status = start(PolicyStatus.class);
        ((EditText) status.findViewById(R.id.txtPolNo)).setText("Mohan");
        RecyclerView rv = laidOut(status);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("334455667", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.txtPolicyNo));
    }

    @Test
    public void addPolicyStoresFamilyMemberPolicyAndAgency() {
        Policy_Entry entry = start(Policy_Entry.class, "Primekey", "0", "type", "Service");
        entry.familyNameEdit.setText("Verma");
        entry.policyHolderEdit.setText("Asha Verma");
        entry.birthDateText.setText("02-03-1990");
        entry.mobileEdit.setText("9812345670");
        entry.policyNumberEdit.setText("998877665");
        entry.planEdit.setText("936");
        entry.termEdit.setText("16");
        entry.pptEdit.setText("10");
        entry.saEdit.setText("300000");
        entry.premiumEdit.setText("10250");
        ((Spinner) entry.findViewById(R.id.spMode)).setSelection(3);
        ((Spinner) entry.findViewById(R.id.spstatus)).setSelection(1);
        entry.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Submitted Successfully", ShadowToast.getTextOfLatestToast());
        // The "type" extra becomes the policy's agency and gets an AGENTLOGIN row of its own.
        assertEquals("HLY|In Force|Service", dbValue("select PayMode||'|'||status||'|'||Agency_Primekey from Policies where PolicyNo='998877665'"));
        // The DOB typed as dd-MM-yyyy is saved as yyyy-MM-dd.
        assertEquals("1990-03-02", dbValue("select R_DOB from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.PrimeKey and PolicyNo='998877665'"));
        assertEquals("Service", dbValue("select LoginID from AGENTLOGIN where LoginID='Service'"));
    }

    @Test
    public void surrenderValueFromServerIsShownAndKept() throws Exception {
        PolicyList list = start(PolicyList.class, "strtype", "ALL");
        RecyclerView rv = laidOut(list);
        // Row 2 holds policy 112233445, the overdue in-force policy.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnsurrender).performClick();
        Intent intent = nextStarted();
        assertEquals(Policy_Surrender.class.getName(), intent.getComponent().getClassName());
        Policy_Surrender s = Robolectric.buildActivity(Policy_Surrender.class, intent).setup().get();
        await(() -> text(s, R.id.txtapplicablesurrender).length() > 0);
        assertTrue(text(s, R.id.txtapplicablesurrender), text(s, R.id.txtapplicablesurrender).matches("\u20B9[0-9.]+ \\(Approx.\\)"));
        // The lookup date is saved in calcdate as today's dd-MM-yyyy, which lets a later visit
        // reuse the value.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), dbValue("select calcdate from policies where PolicyNo='112233445'"));

        s.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:0981111111", nextStarted().getDataString());
    }

    @Test
    public void premiumOutstandingFromPortal() {
        PolicyStatusNew p = start(PolicyStatusNew.class, "option", "Status", "Policies", "112233445", "dob", "15/06/1985", "premium", "24850");
        assertEquals(View.VISIBLE, p.findViewById(R.id.layoutStatus).getVisibility());
        assertEquals("Rakesh Sharma", text(p, R.id.txtPersonName));
        // the branch comes only from the portal's reply
        assertEquals("11A - Connaught Place", text(p, R.id.spbranch));
        // one yearly due two months late: the instalment, then the total with the late fee and GST once
        double gst = Double.parseDouble(text(p, R.id.txtGST)), lateFee = Double.parseDouble(text(p, R.id.txtLateFee));
        assertTrue(gst > 0 && lateFee > 0);
        // The 0.005 tolerance allows for rounding when the amounts are shown as text.
        assertEquals(24850, Double.parseDouble(text(p, R.id.txtinstalmentpremium)), 0.005);
        assertEquals(24850 + lateFee + gst, Double.parseDouble(text(p, R.id.txtTotalPremium)), 0.005);
    }

    @Test
    public void onlineStatusLogsInByDobAndOtpThenShowsThePolicy() {
        // No token is saved, so opening the screen asks for an OTP straight away.
        Policy_online_status_new p = start(Policy_online_status_new.class, "Policies", "112233445", "agentcode", AGENT, "type", "Policy Online Status");
        enterOtp("482913");
        assertEquals(View.VISIBLE, p.cardview1.getVisibility());
        assertEquals("Rakesh Sharma", text(p, R.id.txtPersonName));
        // A successful OTP login saves this agent's code in preferences.
        assertEquals(AGENT, PreferenceManager.getDefaultSharedPreferences(ctx).getString("agentcode", ""));
    }

    @Test
    public void claimStatusReusesTokenListsClaimsAndMarksNeftOrFindsNone() {
        // A fresh token lets the claim lookup run without any OTP dialog.
        saveToken(AGENT, new Date());
        Policy_online_status_new p = start(Policy_online_status_new.class, "Policies", "334455667", "agentcode", AGENT, "type", "Policy Claim Status");
        assertEquals(2, p.vertical_recycler_view.getAdapter().getItemCount());
        // Finding claims marks the policy as paid by NEFT in the local table.
        assertEquals("Y", dbValue("select NEFT from policies where PolicyNo='334455667'"));

        Policy_online_status_new none = start(Policy_online_status_new.class, "Policies", "112233445", "agentcode", AGENT, "type", "Policy Claim Status");
        assertEquals("No Claim inquiry found!!!", ShadowToast.getTextOfLatestToast());
        // When the portal has no claim for the policy, the screen shows a toast and finishes.
        assertTrue(none.isFinishing());
    }

    @Test
    public void mobileUpdateGoesThroughTheCustomerPortal() {
        MobileUpdation_request m = start(MobileUpdation_request.class, "agentcode", AGENT, "Policies", "112233445", "dob", "15-06-1985",
                "type", "Mobile Add Online", "PoliciesName", "Rakesh Sharma", "mobile", "9811111111");
        ((EditText) m.findViewById(R.id.txtEmailID)).setText("rakesh@example.com");
        m.findViewById(R.id.btnsubmit).performClick();
        idle();
        // The portal's reply is shown as HTML in the screen's WebView, so the check reads the last
        // loaded data.
        String html = shadowOf((android.webkit.WebView) m.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Contact Details Updated"));
    }

    @Test
    public void neftStatusLogsInAndMarksPoliciesPaidByNeft() {
        Policy_NEFT n = start(Policy_NEFT.class, "type", "neft");
        // Position 1 selects this agent, which lists its two policies.
        n.agencySpinner.setSelection(1);
        idle();
        RecyclerView rv = laidOut(n);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Selecting one policy enables the check, which then asks for an OTP because no token is
        // saved.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_selectpolicy).performClick();
        n.findViewById(R.id.btnCheckStatus).performClick();
        idle();
        enterOtp("482913");
        assertEquals("Y", dbValue("select NEFT from policies where PolicyNo='334455667'"));
        // The static policyList holds the result of the check, with "Yes" for a policy paid by
        // NEFT.
        assertEquals("Yes", Policy_NEFT.policyList.get(0).reason);

        n.findViewById(R.id.btnExport).performClick();
        assertPdf("NEFT.pdf");
    }

    @Test
    public void nachStatusOfTheWholeAgencyWithASavedToken() {
        saveToken(AGENT, new Date());
        Policy_NEFT n = start(Policy_NEFT.class, "type", "ncash");
        n.agencySpinner.setSelection(1);
        idle();
        n.findViewById(R.id.btnCheckStatus).performClick();
        idle();
        // For NACH the whole agency is checked, so both policies get a Y or N without any
        // selection.
        assertEquals("Y", dbValue("select NACH from policies where PolicyNo='112233445'"));
        assertEquals("N", dbValue("select NACH from policies where PolicyNo='334455667'"));
    }

    @Test
    public void staleTokenIsDroppedAndAWrongOtpKeepsTheDialog() {
        // The token is backdated sixteen minutes, old enough for the screen to treat it as stale.
        saveToken(AGENT, new Date(System.currentTimeMillis() - 16 * 60000L));
        start(Policy_online_status_new.class, "Policies", "112233445", "agentcode", AGENT, "type", "Policy Online Status");
        // A stale token is replaced by "0" before the OTP dialog opens.
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(ctx).getString("accesstoken", ""));
        Dialog otp = ShadowDialog.getLatestDialog();
        enterOtp("000000");
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong OTP shows a toast but keeps the dialog open for another try.
        assertTrue(otp.isShowing());
    }

    @Test
    public void surrenderIsRefusedForClosedPoliciesAndReusedWithinTheMonth() throws Exception {
        PolicyList list = start(PolicyList.class, "strtype", "ALL");
        RecyclerView rv = laidOut(list);
        // Row 0 is the matured policy, so the surrender screen refuses it with a toast.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnsurrender).performClick();
        Robolectric.buildActivity(Policy_Surrender.class, nextStarted()).setup();
        assertEquals("Policy Already Closed!!!", ShadowToast.getTextOfLatestToast());

        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnsurrender).performClick();
        Intent rakesh = nextStarted();
        Policy_Surrender s = Robolectric.buildActivity(Policy_Surrender.class, rakesh).setup().get();
        await(() -> text(s, R.id.txtapplicablesurrender).length() > 0);
        String first = text(s, R.id.txtapplicablesurrender);
        // The server is stopped, so the second screen can only show the value kept from the first
        // lookup.
        server.stop();
        Policy_Surrender again = Robolectric.buildActivity(Policy_Surrender.class, rakesh).setup().get();
        assertTrue(first.startsWith("\u20B9"));
        assertEquals(first, text(again, R.id.txtapplicablesurrender));
    }

    @Test
    public void neftCheckNeedsTheServerUpAndASelectedPolicy() throws Exception {
        Policy_NEFT n = start(Policy_NEFT.class, "type", "neft");
        n.agencySpinner.setSelection(1);
        idle();
        n.findViewById(R.id.btnCheckStatus).performClick();
        // Checking with no policy selected is refused before any request is made.
        assertEquals("Select Atleast One Policy to Check NEFT!!!", ShadowToast.getTextOfLatestToast());

        // Once the portal is marked down, the check is refused even before a policy is chosen.
        TestSupport.setService(ctx, server, "Agent portal", false);
        Policy_NEFT down = start(Policy_NEFT.class, "type", "neft");
        down.findViewById(R.id.btnCheckStatus).performClick();
        assertEquals("LIC Server is Down, Status updation not possible this time!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editPolicyIsValidatedThenUpdated() {
        Policy_Entry e = start(Policy_Entry.class, "Primekey", "2", "type", "edit");
        assertEquals("Mohan Lal", e.policyHolderEdit.getText().toString());
        e.premiumEdit.setText("4000");
        e.findViewById(R.id.btnSubmitPolicy).performClick();
        // A save without a selected status is refused with a toast and nothing is written.
        assertEquals("Please Select Policy Status", ShadowToast.getTextOfLatestToast());
        ((Spinner) e.findViewById(R.id.spstatus)).setSelection(8);
        e.findViewById(R.id.btnSubmitPolicy).performClick();
        assertEquals("Policy Updated Successfully", ShadowToast.getTextOfLatestToast());
        // Only the edited premium and the chosen status change; PayMode keeps QLY.
        assertEquals("4000|QLY|Policy Lapsed", dbValue("select TotalPremium||'|'||PayMode||'|'||status from Policies where Primekey=2"));
    }

    @Test
    public void loanRepaymentFromThePolicyAndAZeroLoanRefused() {
        PolicyList list = start(PolicyList.class, "strtype", "ALL");
        laidOut(list).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnsurrender).performClick();
        Policy_Surrender s = Robolectric.buildActivity(Policy_Surrender.class, nextStarted()).setup().get();
        idle();
        // The loan button opens PolicyStatusNew, which shows the loan layout for the same policy.
        s.findViewById(R.id.btnloan).performClick();
        PolicyStatusNew loan = Robolectric.buildActivity(PolicyStatusNew.class, nextStarted()).setup().get();
        idle();
        assertEquals(View.VISIBLE, loan.findViewById(R.id.layoutLoan).getVisibility());
        assertEquals("Rakesh Sharma", text(loan, R.id.txtLoanName));

        start(PolicyStatusNew.class, "option", "LoanRepayment", "Policies", "334455667", "dob", "21/04/1978", "premium", "3600");
        // The portal has no loan details for this policy, so the screen shows "Policy Details Not
        // Found."
        assertEquals("Policy Details Not Found.", ShadowToast.getTextOfLatestToast());
    }
}
