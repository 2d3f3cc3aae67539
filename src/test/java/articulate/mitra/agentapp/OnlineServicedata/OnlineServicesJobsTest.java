/*
 * Runs the online-service screens under Robolectric against a local server: the services list,
 * IFSC/MICR lookup, branch search, the trackers grid, plan circulars and live chat. setUp signs
 * in, makes AsyncTask work run inline on the calling thread and gives the active network a
 * capabilities object. tearDown puts back the default time zone that localTime may change. start
 * builds a screen from key/value extras and idles the looper, and waitFor polls until replies from
 * server threads arrive. laidOut gives a RecyclerView a real size so its rows are bound, and row
 * and text read them; choose picks spinner entries by text the way a user does.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;


import app.data.DataHelper;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.TestSupport;
import articulate.mitra.agentapp.policystatus.PolicyStatusNew;
import articulate.mitra.agentapp.reports.PremiumCalculator;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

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

/** The online services jobs (services list, IFSC/MICR, branches, trackers, circulars, live chat) against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServicesJobsTest {
    StandInServer server;
    Context ctx;
    /**
     * Captured when each test instance is made, so tearDown can undo any localTime call.
     */
    final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        ctx = RuntimeEnvironment.getApplication();
        TestSupport.signIn(ctx, server, TestSupport.MOBILE);
        // AsyncTask work then runs inside the call that starts it, but replies that arrive on
        // server threads still need waitFor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestSupport.onDevice(ctx);
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // Code that asks for the active network's capabilities then gets a non-null value instead
        // of seeing no network.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        server.stop();
    }

    static void idle() {
        // Advances 200 ms of looper time, so tasks posted with a short delay run as well as those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Runs the main looper until the condition holds (replies come from the loopback server's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of a 30 ms sleep plus 200 ms of looper time, about 23 seconds of
        // looper time in all, before the assertion fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(ctx, type);
        // Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static RecyclerView laidOut(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The width is fixed at 1080 and the height is allowed up to 20000, so every row of these
        // short lists is bound. findViewHolderForAdapterPosition finds only bound rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException when the position has no bound holder, for example if
        // laidOut was not called after the list changed.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // Gives 0 while no adapter is set yet, so waitFor keeps polling.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    Intent nextStarted() {
        return shadowOf((Application) ctx).getNextStartedActivity();
    }

    String lastDownload() {
        DownloadManager dm = ctx.getSystemService(DownloadManager.class);
        // The URI of the most recently enqueued request.
        return shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString();
    }

    /** Picks a spinner entry by its text, as the user does, and lets the page it asks for load. */
    static void choose(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(entry)) {
                spinner.setSelection(i);
                // Idled twice, 200 ms each, so work that the selection callback posts in turn also
                // gets to run.
                idle();
                idle();
                return;
            }
        }
        throw new AssertionError(entry + " not in spinner");
    }

    /** Makes the local clock read hour:30 on a day from Monday to Saturday, whatever the real date. */
    static void localTime(int hour) {
        long now = System.currentTimeMillis();
        // The current instant read as a UTC wall clock, without any zone offset.
        LocalDateTime utc = LocalDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneOffset.UTC);
        // Tries today first, then yesterday, then tomorrow, so that a Sunday or a distant hour can
        // still be matched on a neighbouring day.
        for (int shift : new int[]{0, -1, 1}) {
            LocalDateTime target = utc.toLocalDate().plusDays(shift).atTime(hour, 30);
            // How far hour:30 UTC on that day lies from now. For example, at 08:00 UTC on a Monday
            // with hour 12, the target is Monday 12:30 and the offset is +4.5 h. A zone with that
            // offset makes the local clock read 12:30.
            long offset = target.toInstant(ZoneOffset.UTC).toEpochMilli() - now;
            // Offsets are kept within ±24 h, which also keeps them inside the int that
            // SimpleTimeZone takes.
            if (Math.abs(offset) <= Duration.ofHours(24).toMillis() && target.getDayOfWeek() != DayOfWeek.SUNDAY) {
                // the "UTC" name keeps java.time (the stand-in's clock) on UTC; Calendar uses the offset
                TimeZone.setDefault(new SimpleTimeZone((int) offset, "UTC"));
                return;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void onlineServicesListCachesImagesAndOpensTheChosenService() throws Exception {
        OnlineServices services = start(OnlineServices.class);
        // Four services are listed once the server's reply has arrived.
        waitFor(() -> count(services) == 4);
        RecyclerView rv = laidOut(services);
        assertEquals("IFSC / MICR Code", text(row(rv, 0), R.id.txtNameEng));
        // Service images are cached under Downloadeddata_images in the app's files directory.
        assertTrue(new File(ctx.getFilesDir(), "Downloadeddata_images/branch.png").length() > 0);

        row(rv, 1).findViewById(R.id.card_view_main).performClick();
        Intent intent = nextStarted();
        // Row 1 opens Branch_code and passes the service name as "name".
        assertEquals(Branch_code.class.getName(), intent.getComponent().getClassName());
        assertEquals("Branch Locator", intent.getStringExtra("name"));

        // a service that is a file is downloaded from the content host
        row(rv, 3).findViewById(R.id.card_view_main).performClick();
        assertEquals(server.baseUrl() + "/content/img/claim_forms.pdf", lastDownload());
    }

    @Test
    public void ifscLookupFollowsBankStateDistrictBranchAndCopiesTheCode() throws Exception {
        IfscMicr_code ifsc = start(IfscMicr_code.class, "name", "IFSC / MICR Code");
        assertEquals(4, ifsc.bankSpinner.getCount());
        // The order matters: each choice loads the entries of the next spinner.
        choose(ifsc.bankSpinner, "State Bank of India");
        choose(ifsc.stateSpinner, "Delhi");
        choose(ifsc.districtSpinner, "New Delhi");
        choose(ifsc.branchSpinner, "Karol Bagh");
        assertEquals("Ajmal Khan Road, New Delhi 110005", ifsc.address_text.getText().toString());
        assertEquals("110002902", ifsc.micrText.getText().toString());
        // the site names the branch code as the IFSC's last six characters
        assertEquals("009002", ifsc.branchCodeText.getText().toString());

        // A long press on the IFSC copies it to the clipboard.
        ifsc.ifscText.performLongClick();
        assertEquals("SBIN0009002", ctx.getSystemService(ClipboardManager.class).getText().toString());

        shadowOf(ifsc).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertTrue(new File(DataHelper.getStorageDir(), "Agent_App/ifsccode.jpg").length() > 0);
    }

    @Test
    public void bankListIsReadFromTheCacheUntilRefreshOrAPromptOnlyCache() {
        // A cached bank list under the preference key mamdfugrdg, holding a real bank, is used as
        // it stands: two entries and no fetch.
        ctx.getSharedPreferences("data", 0).edit().putString("mamdfugrdg", "[\"Click Here to Select Bank Name\",\"Cached Bank\"]").commit();
        IfscMicr_code cached = start(IfscMicr_code.class);
        assertEquals(2, cached.bankSpinner.getCount());
        // Refresh fetches the list again and rewrites the cache, which then contains Canara Bank.
        shadowOf(cached).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(4, cached.bankSpinner.getCount());
        assertTrue(ctx.getSharedPreferences("data", 0).getString("mamdfugrdg", "").contains("Canara Bank"));

        // A cache that holds only the prompt is treated as empty, so the screen fetches the full
        // list.
        ctx.getSharedPreferences("data", 0).edit().putString("mamdfugrdg", "[\"Click Here to Select Bank Name\"]").commit();
        assertEquals(4, start(IfscMicr_code.class).bankSpinner.getCount());
    }

    @Test
    public void branchSearchByStateListsBranchesAndSharesOne() throws Exception {
        Branch_code branches = start(Branch_code.class, "name", "Branch Locator");
        // Search by state is the spinner's position 1, going by the test's name.
        branches.searchSpinner.setSelection(1);
        idle();
        branches.queryEdit.setText("Delhi");
        branches.searchButton.performClick();
        // The state search returns three branches.
        waitFor(() -> count(branches) == 3);
        RecyclerView rv = laidOut(branches);
        View first = row(rv, 0);
        assertEquals("11A", text(first, R.id.txtbranchcode));
        assertEquals("New Delhi", text(first, R.id.txtcity));
        assertEquals("Branch Office", text(first, R.id.txttype));

        // Share renders branchdetails.jpg under Agent_App and opens a chooser.
        first.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        assertTrue(new File(DataHelper.getStorageDir(), "Agent_App/branchdetails.jpg").length() > 0);
    }

    @Test
    public void branchSearchRefusesAnEmptyQueryAndReportsNoMatch() throws Exception {
        Branch_code branches = start(Branch_code.class, "name", "Branch Locator");
        // With the query left empty, the search is refused before any request is made.
        branches.searchButton.performClick();
        assertEquals("Too short to search data!!!", ShadowToast.getTextOfLatestToast());

        // Position 3 searches by pincode, and the hint changes to match.
        branches.searchSpinner.setSelection(3);
        idle();
        assertEquals("Enter Pincode here", branches.queryEdit.getHint().toString());
        branches.queryEdit.setText("999999");
        branches.searchButton.performClick();
        // The progress dialog closes once the empty reply is handled; the toast and the empty list
        // are checked after that.
        waitFor(() -> !branches.progressDialog.isShowing());
        assertEquals("No Branch Found at this Location!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(branches));
    }

    @Test
    public void trackerMenuOpensStatusLoanChatAndCircularScreens() {
        Trackers trackers = start(Trackers.class);
        GridView grid = trackers.findViewById(R.id.gridview);
        assertEquals(8, grid.getAdapter().getCount());
        // Read in threes: grid position, expected screen and expected "option" extra. A null
        // option means no such extra; getStringExtra gives null when it is absent.
        String[] expected = {"0", PolicyStatusNew.class.getName(), "Status", "4", PolicyStatusNew.class.getName(), "LoanRepayment",
                "5", PolicyStatusNew.class.getName(), "LoanInterest", "2", Chatbox.class.getName(), null,
                "7", CircularList.class.getName(), null};
        for (int i = 0; i < expected.length; i += 3) {
            // The id passed is 0; only the position selects the screen.
            grid.performItemClick(null, Integer.parseInt(expected[i]), 0);
            Intent intent = nextStarted();
            assertEquals(expected[i + 1], intent.getComponent().getClassName());
            assertEquals(expected[i + 2], intent.getStringExtra("option"));
        }
    }

    @Test
    public void licMitraOpensWhileTheServerMarksItUp() throws Exception {
        // Stores the server's flags, with LIC Mitra up, so cell 1 opens PremiumCalculator and
        // passes the site as "url".
        TestSupport.fetchServiceStatus(ctx, server);
        start(Trackers.class).<GridView>findViewById(R.id.gridview).performItemClick(null, 1, 0);
        Intent intent = nextStarted();
        assertEquals(PremiumCalculator.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://licindia.in/", intent.getStringExtra("url"));
    }

    @Test
    public void planCircularsAreSearchedAndDownloadedAsPdf() throws Exception {
        CircularList circulars = start(CircularList.class);
        waitFor(() -> count(circulars) == 3);
        // The options menu is built here on a fresh MenuBuilder so the test can reach its
        // SearchView.
        Menu menu = new MenuBuilder(circulars);
        circulars.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        // Not submitted, so the filtering comes from the text change alone; "labh" leaves one
        // circular, whose plan name reads "936".
        search.setQuery("labh", false);
        RecyclerView rv = laidOut(circulars);
        assertEquals(1, count(circulars));
        assertEquals("936", text(row(rv, 0), R.id.txtplanname));

        row(rv, 0).findViewById(R.id.Downloadcircular).performClick();
        idle();
        File pdf = new File(DataHelper.getAppFolder(), "936.pdf");
        // The first four bytes are decoded as ISO-8859-1, one character per byte, and must be the
        // PDF file signature.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // After saving, the PDF is opened through an ACTION_VIEW intent with the PDF type.
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void liveChatShowsHistorySendsAPolicyQueryAndFetchesAttachments() throws Exception {
        TestSupport.fetchServiceStatus(ctx, server);
        // Chat is only offered within opening hours on Monday to Saturday, so the clock is set to
        // 12:30 on one of those days.
        localTime(12);
        Chatbox chat = start(Chatbox.class);
        // The history holds two messages, and the second carries a PDF attachment.
        waitFor(() -> count(chat) == 2);
        RecyclerView rv = laidOut(chat);
        assertEquals("premium_chart.pdf", text(row(rv, 1), R.id.pdf_name));
        row(rv, 1).findViewById(R.id.pdf_lay).performClick();
        assertEquals(server.baseUrl() + "/content/img/premium_chart.pdf", lastDownload());

        chat.fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtPolicyNo)).setText("112233445");
        ((EditText) dialog.findViewById(R.id.txtDOB)).setText("15/06/1985");
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(1);
        dialog.findViewById(R.id.accept_button).performClick();
        // Valid input closes the dialog before the query is sent.
        assertFalse(dialog.isShowing());
        waitFor(() -> count(chat) == 3);
        rv = laidOut(chat);
        View sent = row(rv, 2);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.layout_send).getVisibility());
        // The sent message lists the policy number, the date of birth and the chosen query, one
        // per line.
        assertEquals("Policy No. : 112233445\nDOB : 15/06/1985\nPolicy Status", text(sent, R.id.message_pay));
    }

    @Test
    public void liveChatIsRefusedWhenThePortalIsDownOutsideHoursOrWithAShortPolicyNumber() throws Exception {
        // The chat refuses to open while the customer portal is marked down.
        TestSupport.setService(ctx, server, "Customer portal", false);
        localTime(12);
        start(Chatbox.class).fab.performClick();
        assertEquals("LIC Server is Down!!!, Please Try After Sometime", ShadowToast.getTextOfLatestToast());

        TestSupport.setService(ctx, server, "Customer portal", true);
        // At 20:30 the chat is outside its hours, so only the toast appears and no dialog opens.
        localTime(20);
        start(Chatbox.class).fab.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Live Chat Executive Available between 10:00AM to 18:00PM"));
        assertNull(ShadowDialog.getLatestDialog());

        localTime(12);
        start(Chatbox.class).fab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText policyNo = dialog.findViewById(R.id.txtPolicyNo);
        // A four-digit number is rejected: the error is set on the field and the dialog stays
        // open.
        policyNo.setText("1122");
        dialog.findViewById(R.id.accept_button).performClick();
        assertEquals("Invalid Policy Number!!!", policyNo.getError().toString());
        assertTrue(dialog.isShowing());
    }
}
