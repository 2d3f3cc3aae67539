/*
 * Rebuilds a table of survival-benefit payment dates and amounts from the stored policies, then
 * lists the payments that fall in a requested date range or on listed dates. onCreate opens the
 * database, reads the intent extras and starts LoadSBTask. Its background step empties SBTable and
 * calls updateSB once per policy number. onPostExecute then builds the report SELECT, keeps it in
 * reportQuery and passes it to loadList, which fills reminderList and a new adapter. The floating
 * button runs the same reportQuery into createPdfTable for sharing. The menu offers text search,
 * and two send actions that set sendSms and open the language dialog, which calls sendReminders.
 */
package articulate.mitra.agentapp.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.ContactsModel;

import app.policy.ui.MoneyBackAdapter;
import app.policy.model.MoneyBackItem;
import app.data.PolicyActivity;
import app.data.DataHelper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.Gson;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ReportSB extends AppCompatActivity {
    /**
     * Static, so the search listener and loadList both reach it through the class name. It is
     * assigned in onCreate and shows the row count of the current list, either the whole query
     * result or the filtered rows.
     */
    public static TextView txtTotal;
    /**
     * Replaced by a new instance on every successful loadList call and stays null until then. The
     * search listener reads its policies and filteredPolicies lists directly.
     */
    public MoneyBackAdapter adapter;
    /**
     * Used only while onPostExecute works out the month range for the "next" and "nexttonext"
     * modes.
     */
    public Calendar calendar;
    public Context context;
    /**
     * The activity's own connection, opened read-write in onCreate. If the open fails it stays
     * null, and each later query throws inside a try of its caller instead of reaching the user.
     */
    public SQLiteDatabase db;
    /**
     * Day of month from calendar. It is stored but has no effect on the dates built in
     * onPostExecute.
     */
    public int day;
    /**
     * Floating button that exports the current report as a PDF.
     */
    public FloatingActionButton fab;
    /**
     * Rows of the current report. The adapter shows this same list, so the search filter narrows
     * it and sendReminders sends one message per row shown.
     */
    public List<MoneyBackItem> reminderList;
    /**
     * One-based month, from Calendar.MONTH plus 1, used to zero-pad the month in the built range
     * dates.
     */
    public int month;
    /**
     * Vertical list of report rows, with a fixed size set in onCreate.
     */
    public RecyclerView recyclerView;
    /**
     * Read from the intent extras. When type is "reminder", fromDate holds a comma-separated list
     * of dates. Otherwise fromDate and toDate are display dates, or the keywords "next" (checked
     * on fromDate) and "nexttonext" (checked on toDate). onPostExecute overwrites both with
     * converted values.
     */
    public String fromDate, toDate, type;
    /**
     * Four-digit year copied into the built month range dates.
     */
    public int year;
    /**
     * Created and shown in onPreExecute and cancelled at the start of onPostExecute, so it covers
     * the whole SBTable rebuild.
     */
    public ProgressDialog progressDialog;
    /**
     * Built in the field initializer with this activity as argument, before onCreate runs. It
     * converts dates between display and storage form and provides the static sharePdf used by the
     * button.
     */
    public DataHelper reportUtils = new DataHelper(this);
    /**
     * Used by sendReminders for single-value queries: the Letterhead name and number and each
     * policy's mobile number.
     */
    public PolicyActivity dataHelper = new PolicyActivity();
    /**
     * Replaced by the "agentcode" extra in onCreate. doInBackground uses it to narrow the policies
     * read, depending on its length.
     */
    public String agentCode = "";
    /**
     * Used by updateSB to read the insured member's Age with queryLong.
     */
    public PolicyActivity queryHelper = new PolicyActivity();
    /**
     * Set to "english" or "hindi" by the language dialog. sendReminders picks the message text
     * with a contains("english") test, so any other value gets the Hindi text.
     */
    public String language = "english";
    /**
     * Empty until onPostExecute assigns the SELECT it built. loadList and the PDF button both run
     * this one string, so the exported table matches the on-screen list.
     */
    public String reportQuery = "";
    /**
     * Chooses the sending channel passed to PolicyActivity.sendMessage. The action_sendsms item
     * sets it to true and the action_sendwhatsapp item to false, before the language dialog opens.
     */
    public boolean sendSms = true;

    /**
     * Builds a nine-column iText table: a title cell, a header row, then one row per result of
     * str, with a running serial number. It opens its own connection to the database file and
     * reads result columns by position, so it depends on the column order of the SELECT built in
     * onPostExecute: 1 MemberName, 2 PolicyNo, 3 SBDate, 4 SBAmt, 6 FUPDate, 8 DOC, 9 to 11 Plan,
     * Term and PPT, 13 MobileNo.
     */
    public PdfPTable createPdfTable(String str) {
        // Relative column widths that add up to 100 (7+12+12+20+10+12+10+7+10), so each value is a
        // share of the page width and Name gets the widest share at 20 percent.
        PdfPTable t = new PdfPTable(new float[]{7.0F, 12.0F, 12.0F, 20.0F, 10.0F, 12.0F, 10.0F, 7.0F, 10.0F});
        t.setWidthPercentage(100.0F);

        // The title text is wrapped twice in Phrase and uses a coloured Helvetica-Bold font at 12
        // points from AppUtils.coloredFont.
        PdfPCell pdfPCell = new PdfPCell(new Phrase(new Phrase("SB Report",
                AppUtils.coloredFont(61, 81, 181,
                        "Helvetica-Bold", 12.0F))));
        // In iText, horizontal alignment 1 centres the text and vertical alignment 5 centres it
        // vertically. The same pair is used on every header cell.
        pdfPCell.setHorizontalAlignment(1);
        pdfPCell.setVerticalAlignment(5);
        pdfPCell.setPadding(5.0F);
        pdfPCell.setUseAscender(true);
        pdfPCell.setColspan(11);
        pdfPCell.setPadding(10.0F);
        t.addCell(pdfPCell);

        String DATABASEPATH = "/data/data/articulate.mitra.agentapp/databases/";
        String DBNAME = "datafile.sqlite";
        // Flag 0 opens the file read-write without creating it, so a missing file throws out of
        // this method. The click handler that calls it catches that and shows it as a toast.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DATABASEPATH + DBNAME, null, 0);
        Cursor c = db.rawQuery(str, null);
        // Row count of the report result. It decides below whether any data rows are written.
        int rowcount = c.getCount();
        pdfPCell.setColspan(8);
        pdfPCell.setRowspan(rowcount + 1);

        // Header cells are added left to right and PdfPTable wraps to a new row after nine cells.
        // The header order must therefore match the order in which the data cells are added inside
        // the loop.
        PdfPCell pdfPCell4 = new PdfPCell(new Phrase("SrNo",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell4.setHorizontalAlignment(1);
        pdfPCell4.setVerticalAlignment(5);
        pdfPCell4.setPadding(5.0F);
        pdfPCell4.setUseAscender(true);
        t.addCell(pdfPCell4);

        PdfPCell pdfPCell3 = new PdfPCell(new Phrase("PolicyNo",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell3.setHorizontalAlignment(1);
        pdfPCell3.setVerticalAlignment(5);
        pdfPCell3.setPadding(5.0F);
        pdfPCell3.setUseAscender(true);
        t.addCell(pdfPCell3);

        PdfPCell pdfPCell2 = new PdfPCell(new Phrase("SB Date",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell2.setHorizontalAlignment(1);
        pdfPCell2.setVerticalAlignment(5);
        pdfPCell2.setPadding(5.0F);
        pdfPCell2.setUseAscender(true);
        t.addCell(pdfPCell2);

        PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Name",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell5.setHorizontalAlignment(1);
        pdfPCell5.setVerticalAlignment(5);
        pdfPCell5.setPadding(5.0F);
        pdfPCell5.setUseAscender(true);
        t.addCell(pdfPCell5);

        PdfPCell pdfPCell6 = new PdfPCell(new Phrase("Mobile No",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell6.setHorizontalAlignment(1);
        pdfPCell6.setVerticalAlignment(5);
        pdfPCell6.setPadding(5.0F);
        pdfPCell6.setUseAscender(true);
        t.addCell(pdfPCell6);

        PdfPCell pdfPCell8 = new PdfPCell(new Phrase("DOC",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell8.setHorizontalAlignment(1);
        pdfPCell8.setVerticalAlignment(5);
        pdfPCell8.setPadding(5.0F);
        pdfPCell8.setUseAscender(true);
        t.addCell(pdfPCell8);

        PdfPCell pdfPCell7 = new PdfPCell(new Phrase("Plan/Term/PPT",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell7.setHorizontalAlignment(1);
        pdfPCell7.setVerticalAlignment(5);
        pdfPCell7.setPadding(5.0F);
        pdfPCell7.setUseAscender(true);
        t.addCell(pdfPCell7);

        PdfPCell pdfPCell10 = new PdfPCell(new Phrase("SB Amt.",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell10.setHorizontalAlignment(1);
        pdfPCell10.setVerticalAlignment(5);
        pdfPCell10.setPadding(5.0F);
        pdfPCell10.setUseAscender(true);
        t.addCell(pdfPCell10);

        PdfPCell pdfPCell9 = new PdfPCell(new Phrase("FUP Date",
                FontFactory.getFont("Helvetica-Bold", 8.0F)));
        pdfPCell9.setHorizontalAlignment(1);
        pdfPCell9.setVerticalAlignment(5);
        pdfPCell9.setPadding(5.0F);
        pdfPCell9.setUseAscender(true);
        t.addCell(pdfPCell9);

        // With an empty result the table keeps only the title and the header row.
        if (rowcount > 0) {
            // One-based serial number shown in the SrNo column, counting rows in the order of the
            // query's ORDER BY SBDate.
            int i = 1;
            while (c.moveToNext()) {
                // Serial cell. Data cells use 9-point Helvetica with horizontal alignment 0, which
                // is left-aligned in iText, unlike the centred header cells.
                PdfPCell c4 = new PdfPCell(new Phrase(
                        AppUtils.concat("", i),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c4.setHorizontalAlignment(0);
                c4.setVerticalAlignment(5);
                c4.setPadding(5.0F);
                c4.setUseAscender(true);
                t.addCell(c4);

                // Column 2 of the report SELECT is policies.PolicyNo.
                PdfPCell c3 = new PdfPCell(new Phrase(
                        c.getString(2),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c3.setHorizontalAlignment(0);
                c3.setVerticalAlignment(5);
                c3.setPadding(5.0F);
                c3.setUseAscender(true);
                t.addCell(c3);

                // Column 3 is SBDate, which updateSB stores as year-month-day text.
                // convertDateToDisplay turns it into display form.
                PdfPCell c2 = new PdfPCell(new Phrase(
                        PolicyActivity.convertDateToDisplay(c.getString(3)),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c2.setHorizontalAlignment(0);
                c2.setVerticalAlignment(5);
                c2.setPadding(5.0F);
                c2.setUseAscender(true);
                t.addCell(c2);

                // Column 1 is MemberName, placed under the Name header even though it comes before
                // PolicyNo in the SELECT.
                PdfPCell c5 = new PdfPCell(new Phrase(
                        c.getString(1),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c5.setHorizontalAlignment(0);
                c5.setVerticalAlignment(5);
                c5.setPadding(5.0F);
                c5.setUseAscender(true);
                t.addCell(c5);

                // Column 13, the last column of the SELECT, is MobileNo.
                PdfPCell c6 = new PdfPCell(new Phrase(
                        c.getString(13),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c6.setHorizontalAlignment(0);
                c6.setVerticalAlignment(5);
                c6.setPadding(5.0F);
                c6.setUseAscender(true);
                t.addCell(c6);

                // Column 8 is the policy's DOC date, converted for display.
                PdfPCell c8 = new PdfPCell(new Phrase(
                        PolicyActivity.convertDateToDisplay(c.getString(8)),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c8.setHorizontalAlignment(0);
                c8.setVerticalAlignment(5);
                c8.setPadding(5.0F);
                c8.setUseAscender(true);
                t.addCell(c8);

                // Columns 9, 10 and 11 are Plan, Term and PPT joined with slashes, for example
                // "75/20/20". A SQL NULL in any of them becomes the text "null" through string
                // concatenation.
                PdfPCell c7 = new PdfPCell(new Phrase(
                        c.getString(9) + "/" + c.getString(10) + "/" + c.getString(11),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c7.setHorizontalAlignment(0);
                c7.setVerticalAlignment(5);
                c7.setPadding(5.0F);
                c7.setUseAscender(true);
                t.addCell(c7);

                // Column 4 is SBAmt as stored. updateSB mostly inserts doubles, so a sum assured
                // of 100000 at 20 percent appears as "20000.0".
                PdfPCell c10 = new PdfPCell(new Phrase(
                        c.getString(4),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c10.setHorizontalAlignment(0);
                c10.setVerticalAlignment(5);
                c10.setPadding(5.0F);
                c10.setUseAscender(true);
                t.addCell(c10);

                // Column 6 is FUPDate, converted for display.
                PdfPCell c9 = new PdfPCell(new Phrase(
                        PolicyActivity.convertDateToDisplay(c.getString(6)),
                        FontFactory.getFont("Helvetica", 9.0F)));
                c9.setHorizontalAlignment(0);
                c9.setVerticalAlignment(5);
                c9.setPadding(5.0F);
                c9.setUseAscender(true);
                t.addCell(c9);
                i++;
            }
        }
        // The caller puts this single table in a list and hands the list to DataHelper.sharePdf.
        return t;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Sets up the toolbar, the list, the database connection, the intent values and the PDF
        // button, then starts LoadSBTask last. The task needs context, db and agentCode to be set
        // before it runs.
        super.onCreate(bundle);
        setContentView(R.layout.report_sb);
        try {
            // If getSupportActionBar() returns null, requireNonNull throws and the catch lets the screen continue
            // without the following call.
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception unused) {
        }
        // Installs a VM policy built with no checks enabled. It replaces any VM policy set earlier
        // in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        this.recyclerView = findViewById(R.id.recyclerView);
        // Tells the RecyclerView that adapter changes do not change its own size, so it skips
        // re-measuring on updates.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Created before the task starts so loadList always has a list to clear and fill.
        this.reminderList = new ArrayList<>();
        String DATABASEPATH = "/data/data/articulate.mitra.agentapp/databases/";
        String DBNAME = "datafile.sqlite";
        try {
            // Flag 0 opens the existing file read-write. If the open throws, the trace is printed,
            // db stays null, and the task's queries fail later inside their own catch blocks.
            this.db = SQLiteDatabase.openDatabase(DATABASEPATH + DBNAME, null, 0);
            System.out.println("db open");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Any of these four extras may be absent, which leaves the field null. A null type or
        // agentCode makes the later string calls on them throw.
        this.fromDate = getIntent().getStringExtra("from");
        this.toDate = getIntent().getStringExtra("to");
        this.type = getIntent().getStringExtra("type");
        this.agentCode = getIntent().getStringExtra("agentcode");
        this.context = this;
        setTitle("SB Report");
        // Assigned to the static field so the search listener and loadList can update the total.
        txtTotal = findViewById(R.id.txtTotal);
        FloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButton);
        this.fab = floatingActionButton;
        // Keeps the button drawn above the RecyclerView in the layout.
        floatingActionButton.bringToFront();
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Raw list holding the one table built from reportQuery, the form sharePdf
                    // accepts.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(ReportSB.this.createPdfTable(ReportSB.this.reportQuery));
                    // Shares the PDF under the file name given here, using the activity as
                    // context.
                    DataHelper.sharePdf("Servivalbenefits.pdf", ReportSB.this.context, arrayList);
                } catch (Exception e) {
                    // Any failure, such as an unreadable database or a bad query, is shown to the
                    // user as a long toast instead of crashing.
                    Toast.makeText(ReportSB.this.context, e.toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        LoadSBTask task = new LoadSBTask();
        // Starts the task with no arguments. doInBackground reads everything it needs from the
        // activity's fields.
        task.execute(new String[0]);
    }

    /**
     * Runs str on the activity connection, shows its row count, and rebuilds reminderList from
     * every row. It then attaches a new adapter around that list, so each call replaces the
     * adapter the search listener works on.
     */
    public void loadList(String str) {
        try {
            // Clearing first means a repeated call shows only the new result and never appends to
            // the old one.
            this.reminderList.clear();
        } catch (Exception unused) {
        }
        try {
            Cursor rawQuery = this.db.rawQuery(str, null);
            // The count is taken before any row is read. It counts result rows, not policies, so a
            // policy with two payment dates in the range counts twice. For example, 12 rows gives
            // "Total Policies : 12".
            txtTotal.setText("Total Policies : " + rawQuery.getCount());
            while (true) {
                // The cursor starts before the first row, so the first moveToNext lands on row 0.
                // The loop ends when the cursor moves past the last row, which also covers an
                // empty result.
                rawQuery.moveToNext();
                if (!rawQuery.isAfterLast()) {
                    // MoneyBackItem receives columns 0,1,2,6,4,5,3,7 of the report SELECT: PrimeKey,
                    // MemberName, PolicyNo, FUPDate, SBAmt, Address, SBDate, Agency_Primekey. The
                    // SELECT in onPostExecute must keep that order. The "" prefix turns a SQL NULL
                    // into the text "null" for every argument but the first.
                    this.reminderList.add(new MoneyBackItem(rawQuery.getString(0), "" + rawQuery.getString(1), "" + rawQuery.getString(2), "" + rawQuery.getString(6), "" + rawQuery.getString(4), "" + rawQuery.getString(5), "" + rawQuery.getString(3), "" + rawQuery.getString(7)));
                } else {
                    // The cursor is closed once every row has been copied into MoneyBackItem
                    // objects, before the adapter is built.
                    try {
                        if (!rawQuery.isClosed()) {
                            rawQuery.close();
                        }
                    } catch (Exception unused2) {
                    }
                    // The adapter gets reminderList itself, not a copy made here.
                    MoneyBackAdapter reportAdapter = new MoneyBackAdapter(this.reminderList, this.context);
                    this.adapter = reportAdapter;
                    this.recyclerView.setAdapter(reportAdapter);
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("lis_err!!!", e.getMessage());
            // Duration 0 is Toast.LENGTH_SHORT. Query errors reach the user this way and leave the
            // list as it was after the clear.
            Toast.makeText(this, "ERROR : " + e.toString(), 0).show();
        }
    }

    // Fills SBTable with the survival benefit dates and amounts of one policy, chosen by its plan number.
    public void updateSB(SQLiteDatabase database, String policyNumber, int i) {
        // i is the policy's position in doInBackground's loop and is used only in log text.
        Log.e("UPDATESB!!!", "ENTRY in SB --- " + String.valueOf(i));
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            // Select * joins a policy with its insured member, and the values are then read by
            // column position. Index 1 is the policy number, 4 the member key, 5 the DOC, 6 the
            // plan, 7 the term and 10 the sum assured, so changing either table's column order
            // changes what is read here.
            cursor = database.rawQuery("Select * From Policies,familymembermaster where Policies.LA_Primekey=familymembermaster.PrimeKey and policyNo=?", new String[]{policyNumber});
            // A policy number with no joined member row inserts nothing.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String policyNo = cursor.getString(1);
                    // A non-numeric key, plan, term or sum assured makes parseInt throw. The outer
                    // catch then ends this policy, and any rows already inserted for it stay in
                    // SBTable.
                    int memberKey = Integer.parseInt(cursor.getString(4));
                    // The date split below expects day-month-year text with a two-digit day, a
                    // two-digit month and a four-digit year. For example, day 07 of month 03 gives
                    // docDay "07", docMonth "03" and docYear from characters 6 to 9. A shorter
                    // string throws and ends this policy.
                    String doc = this.reportUtils.formatDisplayDate(cursor.getString(5));
                    String docDay = doc.substring(0, 2);
                    String docMonth = doc.substring(3, 5);
                    int docYear = Integer.parseInt(doc.substring(6, 10));
                    // Age comes from a separate query keyed by the member key. It is used only by
                    // the age-based plans below (109, 113, 159, 135, 832).
                    long age = this.queryHelper.queryLong(database, "Select Age From FamilyMemberMaster Where PrimeKey=" + memberKey);
                    int plan = Integer.parseInt(cursor.getString(6));
                    int term = Integer.parseInt(cursor.getString(7));
                    // The sum assured is parsed as an int, so a stored decimal such as "100000.0"
                    // throws here and no rows are inserted for this policy.
                    int sumAssured = Integer.parseInt(cursor.getString(10));

                    // Every branch inserts rows whose SBDate is year-month-day text with the DOC's
                    // own day and month and a shifted year. This keeps SBDate comparable as text
                    // in the report's BETWEEN and IN. For these plans, a DOC year Y and sum
                    // assured 100000 give three rows at Y+5, Y+10 and Y+15, each 20000.0.
                    if (plan == 75 || plan == 125 || plan == 128 || plan == 156) {
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                        double amount = sumAssured * 0.2;
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        // The ContentValues object is reused for every insert. Clearing it after
                        // each insert starts the next row with only the keys put for it.
                        contentValues.clear();
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                    } else if (plan == 160 || plan == 192) {
                        if (term == 15) {
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (term == 20) {
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        }
                    } else if (plan == 93 || plan == 126 || plan == 157) {
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                        double amount = sumAssured * 0.15;
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                        contentValues.put("PolicyNo", policyNo);
                        contentValues.put("SBDate", (docYear + 20) + "-" + docMonth + "-" + docDay);
                        contentValues.put("SBAmt", Double.valueOf(amount));
                        database.insert("SBTable", null, contentValues);
                        contentValues.clear();
                    } else {
                        // Four payments of 25 percent counted back from the last policy year. For
                        // DOC year Y and term 20 the rows fall at Y+20, Y+19, Y+18 and Y+17. This
                        // branch has its own try, so a failure here is logged and the loop moves
                        // on to the next cursor row.
                        if (plan == 103) {
                            try {
                                contentValues.put("PolicyNo", policyNo);
                                int lastYear = term + docYear;
                                contentValues.put("SBDate", lastYear + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.25;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (lastYear - 1) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (lastYear - 2) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (lastYear - 3) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                Log.e("103!!!", policyNumber + " -- " + i);
                            } catch (Exception e) {
                                Log.e("103_ERRR!!!", e.getMessage());
                            }
                        } else if (plan == 106) {
                            // Two payments of 30 percent at years 4 and 8 after DOC.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.3;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 107) {
                            // Four payments of 25 percent at years 4, 8, 12 and 15.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.25;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 12) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 108) {
                            // Five payments of 20 percent at years 4, 8, 12, 15 and 18.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 12) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 18) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 109) {
                            // A single payment of the full sum assured when the insured reaches
                            // 20, counted from age at DOC. Age 8 gives a row at DOC year plus 12.
                            // Age 20 or more gives no row. SBAmt is inserted as an Integer here,
                            // not a Double.
                            long yearsTo20 = 20L - age;
                            if (yearsTo20 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                // docYear plus a long gives a long, which is turned into text the
                                // same way as the int years elsewhere.
                                contentValues.put("SBDate", (docYear + yearsTo20) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Integer.valueOf(sumAssured));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        }

                        // Up to four payments tied to the insured reaching 24, 22, 20 and 18: 30
                        // percent at 24 and 22, and 20 percent at 20 and 18. Ages already reached
                        // are skipped. Age 19 gives rows at DOC year plus 5, 3 and 1, with none
                        // for 18.
                        if (plan == 113 || plan == 159) {
                            long yearsTo24 = 24L - age;
                            if (yearsTo24 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo24) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.3));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            long yearsTo22 = 22L - age;
                            if (yearsTo22 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo22) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.3));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            long yearsTo20 = 20L - age;
                            if (yearsTo20 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo20) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            long yearsTo18 = 18L - age;
                            if (yearsTo18 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo18) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 73 || plan == 123 || plan == 154) {
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 74 || plan == 124 || plan == 155) {
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.25;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 152) {
                            // Inserts one row every five years for n from 1 to 99, each at 10
                            // percent. DOC year Y gives Y+5, Y+10 and so on up to Y+495.
                            // SQLiteDatabase.insert reports a failed insert by returning -1, not
                            // by throwing, so the break runs only on other exceptions.
                            for (int n = 1; n < 100; n++) {
                                try {
                                    contentValues.put("PolicyNo", policyNo);
                                    contentValues.put("SBDate", (n * 5 + docYear) + "-" + docMonth + "-" + docDay);
                                    contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.1));
                                    database.insert("SBTable", null, contentValues);
                                    contentValues.clear();
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        } else if (plan == 129 || plan == 131) {
                            // One payment of 20 percent at year 4, written only when the term is
                            // more than 1.
                            if (1 < term) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 135) {
                            // Age at DOC plus term picks the amount of one payment a year after
                            // DOC. A sum of 5 to 9 pays 12 percent. A sum of 18 pays 148 percent.
                            // Any other sum from 10 to 18 reaches the 48 percent insert, and above
                            // 18 pays 24 percent. Below 5 nothing is written. For example, age 6
                            // and term 10 give 16, which inserts 48 percent.
                            if (1 < term) {
                                long ageAtTerm = age + term;
                                if (ageAtTerm >= 5L) {
                                    if (ageAtTerm <= 9L) {
                                        contentValues.put("PolicyNo", policyNo);
                                        contentValues.put("SBDate", (docYear + 1) + "-" + docMonth + "-" + docDay);
                                        contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.12));
                                        database.insert("SBTable", null, contentValues);
                                        contentValues.clear();
                                    } else if (ageAtTerm >= 10L && ageAtTerm <= 18L) {
                                        if (ageAtTerm == 18L) {
                                            contentValues.put("PolicyNo", policyNo);
                                            contentValues.put("SBDate", (docYear + 1) + "-" + docMonth + "-" + docDay);
                                            contentValues.put("SBAmt", Double.valueOf(sumAssured * 1.48));
                                            database.insert("SBTable", null, contentValues);
                                            contentValues.clear();
                                        } else if (!(ageAtTerm <= 18L && ageAtTerm > 22L)) {
                                            contentValues.put("PolicyNo", policyNo);
                                            contentValues.put("SBDate", (docYear + 1) + "-" + docMonth + "-" + docDay);
                                            contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.48));
                                            database.insert("SBTable", null, contentValues);
                                            contentValues.clear();
                                        }
                                    } else {
                                        contentValues.put("PolicyNo", policyNo);
                                        contentValues.put("SBDate", (docYear + 1) + "-" + docMonth + "-" + docDay);
                                        contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.24));
                                        database.insert("SBTable", null, contentValues);
                                        contentValues.clear();
                                    }
                                }
                            }
                        } else if (plan == 168) {
                            // Three payments of 20 percent in the three years before the term
                            // ends. Term 15 and DOC year Y give Y+14, Y+13 and Y+12. The third
                            // date uses the same arithmetic in a different order.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 1 + docYear) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 2 + docYear) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + term - 3) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 174 || plan == 179) {
                            // The term picks the schedule. Term 12 pays 15 percent at years 4 and
                            // 8. Term 16 pays 15 percent at years 4, 8 and 12. Term 20 pays 10
                            // percent at years 4, 8, 12 and 16. Other terms insert nothing.
                            if (term == 12) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.15;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            } else if (term == 16) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.15;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 12) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            } else if (term == 20) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 4) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.1;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 8) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 12) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 16) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 175) {
                            // Three payments of 15 percent at years 3, 6 and 9.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.15;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 9) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 178) {
                            // The test holds whenever the term is below 99. It writes one 5.5
                            // percent payment a year after the term ends, so a sum assured of
                            // 100000 inserts 5500.0.
                            if (1 < 100 - term) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + term + 1) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.055));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 184) {
                            // Five payments in the last five years of the term. The four latest
                            // are 15 percent and the earliest, at term minus 5, is 30 percent.
                            // Term 20 and DOC year Y give Y+19, Y+18, Y+17 and Y+16 at 15 percent
                            // and Y+15 at 30 percent.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 1 + docYear) + "-" + docMonth + "-" + docDay);
                            double amount = 0.15 * sumAssured;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 2 + docYear) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            // lastYear is DOC year plus term, so lastYear minus 3 gives the same
                            // year as the term minus 3 form used in the other lines.
                            int lastYear = docYear + term;
                            contentValues.put("SBDate", (lastYear - 3) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 4 + docYear) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (lastYear - 5) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.3));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 185) {
                            // Same five dates as the previous branch, at 10 percent for the four
                            // latest and 25 percent for the earliest.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 1 + docYear) + "-" + docMonth + "-" + docDay);
                            double amount = 0.1 * sumAssured;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 2 + docYear) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            int lastYear = docYear + term;
                            contentValues.put("SBDate", (lastYear - 3) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (term - 4 + docYear) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (lastYear - 5) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.25));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 196) {
                            // Term 9 pays 15 percent at year 3 and 25 percent at year 6. Term 12,
                            // tested next, pays rising amounts of 10, 20 and 30 percent at years
                            // 3, 6 and 9. Only one of the two terms can match, so the two separate
                            // ifs never both insert.
                            if (term == 9) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(0.15 * sumAssured));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.25));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            if (term == 12) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(0.1 * sumAssured));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(0.2 * sumAssured));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 9) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.3));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 816) {
                            // Equal 15 percent payments every three years before the term ends.
                            // Term 9 gives years 3 and 6, term 12 adds year 9, and term 15 adds
                            // year 12. Other terms insert nothing.
                            if (term == 9) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.15;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            if (term == 12) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.15;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 9) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            if (term == 15) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 3) + "-" + docMonth + "-" + docDay);
                                double amount = sumAssured * 0.15;
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 6) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 9) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + 12) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(amount));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        } else if (plan == 820) {
                            // Three payments of 20 percent at years 5, 10 and 15.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.2;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if (plan == 821) {
                            // Four payments of 15 percent at years 5, 10, 15 and 20.
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 5) + "-" + docMonth + "-" + docDay);
                            double amount = sumAssured * 0.15;
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 10) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 15) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                            contentValues.put("PolicyNo", policyNo);
                            contentValues.put("SBDate", (docYear + 20) + "-" + docMonth + "-" + docDay);
                            contentValues.put("SBAmt", Double.valueOf(amount));
                            database.insert("SBTable", null, contentValues);
                            contentValues.clear();
                        } else if ((plan == 832) | (plan == 159)) {
                            long yearsTo22 = 22L - age;
                            if (yearsTo22 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo22) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            long yearsTo20 = 20L - age;
                            if (yearsTo20 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo20) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                            long yearsTo18 = 18L - age;
                            if (yearsTo18 > 0L) {
                                contentValues.put("PolicyNo", policyNo);
                                contentValues.put("SBDate", (docYear + yearsTo18) + "-" + docMonth + "-" + docDay);
                                contentValues.put("SBAmt", Double.valueOf(sumAssured * 0.2));
                                database.insert("SBTable", null, contentValues);
                                contentValues.clear();
                            }
                        }
                    }
                    // Moves to the next joined row. A policy number that matches several rows gets
                    // a schedule inserted for each row.
                    cursor.moveToNext();
                }
            }
            // On success the cursor is closed here. The catch below closes it when processing
            // stopped part way.
            if (!cursor.isClosed()) {
                Log.e("UpdateSB!!!", policyNumber + " --- " + String.valueOf(i));
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception in the loop ends processing for this policy only. doInBackground goes
            // on with the next policy number.
            if (cursor != null && !cursor.isClosed()) {
                Log.e("UpdateSB_Err!!!", policyNumber + " --" + String.valueOf(i));
                cursor.close();
            }
            Log.e("UPDATESB_ERR!!!", e.toString());
        }
    }

    /**
     * Raw AsyncTask that rebuilds SBTable off the main thread and then builds and loads the report
     * on the main thread. As an inner class it reads and writes the activity's fields directly.
     */
    public class LoadSBTask extends AsyncTask {
        public LoadSBTask() {
        }

        /**
         * Shows a cancelable "Please wait.." dialog with style 0, the spinner style, before the
         * rebuild begins.
         */
        public void onPreExecute() {
            super.onPreExecute();
            ReportSB.this.progressDialog = new ProgressDialog(ReportSB.this.context);
            ReportSB.this.progressDialog.setMessage("Please wait..");
            ReportSB.this.progressDialog.setProgressStyle(0);
            ReportSB.this.progressDialog.setCancelable(true);
            ReportSB.this.progressDialog.show();
        }

        public void onProgressUpdate(Object[] objArr) {
            // publishProgress is called with a String array, which the raw varargs signature
            // passes through unchanged as the Object array, so this cast succeeds. For example
            // {"3"} sets progress 3. With the spinner style the value is not drawn as a bar.
            int progress = Integer.parseInt(((String[]) objArr)[0]);
            ReportSB.this.progressDialog.setProgress(progress);
        }

        /**
         * Empties SBTable, reads the policy numbers for this agent, or all of them, and
         * regenerates each policy's schedule through updateSB, reporting progress after each one.
         */
        public Object doInBackground(Object[] objArr) {
            try {
                // updateSB only inserts. Emptying the table first keeps a rebuild from duplicating
                // every payment row from the previous visit.
                ReportSB.this.db.execSQL("Delete From SBTable");
                Log.e("UPDATESB_dele!!!", "Query deleted");
            } catch (Exception e) {
                // A failed delete is only logged and the rebuild still goes ahead. The task
                // returns "failure" only if that logging call itself throws.
                try {
                    Log.e("UPDATESB_dele_err!!!", e.getMessage());
                } catch (Exception e2) {
                    Log.e("doInBackground_1!!!", e2.toString());
                    return "failure";
                }
            }
            try {
                Cursor rawQuery;
                // Agent codes of five or more characters filter policies by Agency_Primekey;
                // shorter codes list every policy. A null agentCode throws here.
                if (ReportSB.this.agentCode.length() > 4) {
                    rawQuery = ReportSB.this.db.rawQuery("Select policyNo From Policies where Agency_Primekey=? ", new String[]{ReportSB.this.agentCode.trim()});
                } else {
                    rawQuery = ReportSB.this.db.rawQuery("Select policyNo From Policies", null);
                }
                // No policies means no updateSB calls, and the task still returns "pass".
                if (rawQuery.getCount() != 0) {
                    int count = rawQuery.getCount();
                    rawQuery.moveToFirst();
                    // The policy numbers are copied out and the cursor is closed before any
                    // updateSB call. updateSB's own queries therefore never run while this cursor
                    // is open.
                    List arrayList = new ArrayList();
                    for (int i = 0; i < rawQuery.getCount(); i++) {
                        try {
                            arrayList.add(rawQuery.getString(0));
                            rawQuery.moveToNext();
                        } catch (Exception unused) {
                        }
                    }

                    if (!rawQuery.isClosed()) {
                        rawQuery.close();
                        Log.e("Cursor_Close!!!", "YES");
                    }
                    Log.e("SBAsync_policessize!!!", String.valueOf(arrayList.size()));
                    for (int i2 = 0; i2 < count; i2++) {
                        try {
                            // Each policy is processed in its own try, so one policy's failure is
                            // logged and the loop continues.
                            ReportSB.this.updateSB(ReportSB.this.db, (String) arrayList.get(i2), i2);
                        } catch (Exception e4) {
                            Log.e("updatesb_err!!!", e4.getMessage());
                        }
                        // Reports the zero-based index of the policy just processed.
                        publishProgress(new String[]{"" + i2});
                    }
                }
                // Returned even when individual policies failed inside the loop.
                return "pass";
            } catch (Exception e5) {
                Log.e("doInBackground_1!!!", e5.toString());
                return "failure";
            }
        }

        /**
         * Runs on the main thread once the rebuild ends. It builds the report SELECT whatever the
         * result string, so the list still loads after a "failure". The SELECT's column order is
         * what loadList and createPdfTable read by position.
         */
        public void onPostExecute(Object obj) {
            String result = (String) obj;
            ReportSB.this.progressDialog.cancel();
            try {
                String str;
                Log.e("onPostExecute_SB!!!", result);
                // Reminder mode matches SBDate against an explicit list of dates taken from
                // fromDate. A null type throws here and only the log in the catch below runs.
                if (ReportSB.this.type.equals("reminder")) {
                    str = "Select distinct policies.PrimeKey, MemberName,policies.PolicyNo,SBDate,SBAmt,Address,FUPDate,Agency_Primekey,DOC,Plan,Term,PPT,SA,MobileNo from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate in (" + toSqlList(ReportSB.this.fromDate) + ") order by SBDate";
                } else {
                    // "next" means the current month, from day 01 to the month's last day. For a
                    // 30-day month numbered 4 this builds 01-04-<year> and 30-04-<year>, and both
                    // are then converted by formatIsoDate.
                    if (ReportSB.this.fromDate.equals("next")) {
                        ReportSB.this.calendar = Calendar.getInstance();
                        // Calendar field 1 is YEAR, 2 is MONTH (zero-based, hence the +1) and 5 is
                        // DAY_OF_MONTH. getActualMaximum(5) gives the number of days in the
                        // calendar's month.
                        ReportSB.this.year = ReportSB.this.calendar.get(1);
                        ReportSB.this.month = ReportSB.this.calendar.get(2) + 1;
                        ReportSB.this.day = ReportSB.this.calendar.get(5);
                        String dayText = "" + ReportSB.this.day;
                        String monthText = "" + ReportSB.this.month;
                        dayText.length();
                        // Pads single-digit months, so 4 becomes "04" and the converted dates stay
                        // zero-padded like the stored SBDate values.
                        if (monthText.length() == 1) {
                            monthText = "0" + monthText;
                        }
                        ReportSB.this.fromDate = "01-" + monthText + "-" + ReportSB.this.year;
                        ReportSB.this.toDate = ReportSB.this.calendar.getActualMaximum(5) + "-" + monthText + "-" + ReportSB.this.year;
                        ReportSB.this.toDate = ReportSB.this.reportUtils.formatIsoDate(ReportSB.this.toDate);
                    } else if (ReportSB.this.toDate.equals("nexttonext")) {
                        ReportSB.this.calendar = Calendar.getInstance();
                        ReportSB.this.calendar.add(2, 1);
                        ReportSB.this.year = ReportSB.this.calendar.get(1);
                        ReportSB.this.month = ReportSB.this.calendar.get(2) + 1;
                        ReportSB.this.day = ReportSB.this.calendar.get(5);
                        String dayText = "" + ReportSB.this.day;
                        String monthText = "" + ReportSB.this.month;
                        dayText.length();
                        if (monthText.length() == 1) {
                            monthText = "0" + monthText;
                        }
                        ReportSB.this.fromDate = "01-" + monthText + "-" + ReportSB.this.year;
                        ReportSB.this.year = ReportSB.this.calendar.get(1);
                        ReportSB.this.month = ReportSB.this.calendar.get(2) + 1;
                        ReportSB.this.day = ReportSB.this.calendar.get(5);
                        String endDayText = "" + ReportSB.this.day;
                        String endMonthText = "" + ReportSB.this.month;
                        endDayText.length();
                        if (endMonthText.length() == 1) {
                            endMonthText = "0" + endMonthText;
                        }
                        ReportSB.this.toDate = ReportSB.this.calendar.getActualMaximum(5) + "-" + endMonthText + "-" + ReportSB.this.year;
                        ReportSB.this.toDate = ReportSB.this.reportUtils.formatIsoDate(ReportSB.this.toDate);
                    } else {
                        // With explicit dates only toDate is converted here. fromDate is converted
                        // after the branches in all three cases.
                        ReportSB.this.toDate = ReportSB.this.reportUtils.formatIsoDate(ReportSB.this.toDate);
                    }
                    // The "next" and "nexttonext" branches leave fromDate in day-month-year form,
                    // so this one conversion covers them and the explicit case alike.
                    ReportSB.this.fromDate = ReportSB.this.reportUtils.formatIsoDate(ReportSB.this.fromDate);
                    // BETWEEN compares text and includes both ends. It works only because the
                    // dates on both sides are zero-padded year-month-day strings. Both bounds are
                    // quoted with sqlEscapeString, not concatenated raw.
                    str = "Select distinct policies.PrimeKey, MemberName,policies.PolicyNo,SBDate,SBAmt,Address,FUPDate,Agency_Primekey,DOC,Plan,Term,PPT,SA,MobileNo from policies,FamilyMemberMaster,SBTable where LA_Primekey=FamilyMemberMaster.PrimeKey and policies.PolicyNo=SBTable.PolicyNo and SBDate between " + DatabaseUtils.sqlEscapeString(ReportSB.this.fromDate) + " and " + DatabaseUtils.sqlEscapeString(ReportSB.this.toDate) + " order by SBDate";
                }
                // Kept so the PDF button runs exactly the query behind the list.
                ReportSB.this.reportQuery = str;
                ReportSB.this.loadList(ReportSB.this.reportQuery);
            } catch (Exception unused) {
                // Any failure, for example a null type or fromDate, leaves reportQuery and the
                // list as they were and only logs the task result.
                Log.e("onPostExecute_Err!!!", result);
            }
        }
    }

    /**
     * Turns a comma-separated list into SQL string literals for the IN clause. Each part is
     * trimmed, one pair of enclosing single quotes is removed, and the part is re-quoted with
     * sqlEscapeString. For example, "a, 'b'" becomes 'a','b'. A lone quote is shorter than 2
     * characters, so it is escaped, not stripped.
     */
    private static String toSqlList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String part : values.split(",")) {
            String v = part.trim();
            if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
                v = v.substring(1, v.length() - 1);
            }
            // Adds a comma before every literal except the first, so the result has no trailing
            // comma.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(v));
        }
        return sb.toString();
    }

    /**
     * Asks the user for the message language and then sends. sendSms has already been set by the
     * menu item that opened this dialog.
     */
    public final void showLanguageDialog() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            View inflate = getLayoutInflater().inflate(R.layout.alertdialog_langauges, null);
            LinearLayout english = inflate.findViewById(R.id.english1);
            LinearLayout hindi = inflate.findViewById(R.id.hindi);
            builder.setView(inflate);
            // The later setCancelable(true) overrides the earlier false, so the dialog can be
            // dismissed without choosing, and then nothing is sent.
            builder.setCancelable(true);
            final AlertDialog b = builder.create();

            english.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The language is set before sendReminders runs because sendReminders reads it
                    // to build each message. The dialog is dismissed first so it is not left open
                    // during sending.
                    language = "english";
                    b.dismiss();
                    sendReminders(ReportSB.this);
                }
            });

            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    language = "hindi";
                    b.dismiss();
                    sendReminders(ReportSB.this);
                }
            });

            b.show();
        } catch (Exception e) {
            Log.e("Language!!!: ", e.getMessage());
        }
    }

    /**
     * Builds one message per reminderList row (the rows the search shows) and hands them all over
     * in a single call.
     */
    public static void sendReminders(final ReportSB r) {

        try {
            List<ContactsModel> contactsList = new ArrayList<>();
            String message;
            // One message per current reminderList row, in list order. A policy listed under two
            // payment dates gets two messages.
            for (int i = 0; i < r.reminderList.size(); i++) {
                MoneyBackItem taskInfo = r.reminderList.get(i);
                String fromDAte = PolicyActivity.convertDateToDisplay(taskInfo.date);
                r.dataHelper.queryString(r.db, "select Name from Letterhead");
                r.dataHelper.queryString(r.db, "select MobileNumber from Letterhead");
                // Any language value containing "english" gets the English text and every other
                // value gets the Hindi text. Both texts append the Letterhead name and mobile
                // number, and show the amount exactly as stored, for example "20000.0".
                if (r.language.contains("english"))
                    message = "*Money Back Reminder*\n\n" + "Respected " + taskInfo.name + "," + "\n" + "your LIC Policy No " + taskInfo.policyNo + " will due for money back benefit on " + PolicyActivity.convertDateToDisplay(taskInfo.date) + " for ₹ " + taskInfo.amount + ".\n\nPlease contact for more details" + "\n\n" + "Regards" + "\n" + r.dataHelper.queryString(r.db, "select Name from Letterhead") + "\n" + r.dataHelper.queryString(r.db, "select MobileNumber from Letterhead");
                else
                    message = "*मनी बैक रिमाइंडर*\n\n" + "आदरणीय " + taskInfo.name + "," + "\n" + "आपकी एलआईसी पॉलिसी संख्या " + taskInfo.policyNo + " तारीख " + PolicyActivity.convertDateToDisplay(taskInfo.date) + " ₹ " + taskInfo.amount + " को मनी बैक लाभ के लिए देय होगा .\n\nकृपया और जानकारी के लिए संपर्क करें" + "\n\n" + "सादर" + "\n" + r.dataHelper.queryString(r.db, "select Name from Letterhead") + "\n" + r.dataHelper.queryString(r.db, "select MobileNumber from Letterhead");
                // Looks up the insured's mobile number for this row's policy, with the policy
                // number quoted by sqlEscapeString.
                String mobilenumber = r.dataHelper.queryString(r.db, "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno=" + DatabaseUtils.sqlEscapeString(taskInfo.policyNo));
                ContactsModel contactsModel = new ContactsModel();
                contactsModel.setContact(mobilenumber);
                contactsModel.setDetails(message);
                // Every contact is marked as selected.
                contactsModel.setIscheck(true);
                contactsList.add(contactsModel);

            }
            // The whole list is serialised to JSON with Gson and handed over in one call. sendSms
            // picks the channel and "SB Msg" is passed as the label.
            String json = new Gson().toJson(contactsList);
            PolicyActivity.sendMessage(r.context, r.sendSms, json, "SB Msg");


        } catch (Exception e) {
            // Any exception shown through AppUtils.showError comes before sendMessage, so in that
            // case no message is handed over.
            AppUtils.showError(e, r.context, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu with the search, SMS and action_sendwhatsapp items and connects the
        // SearchView to this activity's searchable configuration.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();

        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE))
                .getSearchableInfo(getComponentName()));

        // Filters on every keystroke. It rebuilds the adapter's shown list from its
        // filteredPolicies list, so shortening the query brings rows back.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // this is the adapter that gets filtered
                MoneyBackAdapter reportAdapter = ReportSB.this.adapter;
                // Matching is a case-insensitive substring test with the default locale.
                String queryLowCase = query.toLowerCase(Locale.getDefault());
                reportAdapter.policies.clear();
                if (queryLowCase.length() == 0) {
                    // An empty query restores every row of filteredPolicies.
                    reportAdapter.policies.addAll(reportAdapter.filteredPolicies);
                } else {
                    for (MoneyBackItem wp : reportAdapter.filteredPolicies) {
                        try {
                            // A row matches on name, then policy number, then amount. The continue
                            // statements add each row at most once. For example, "500" matches the
                            // amount "5500.0". A null field makes toLowerCase throw, and the catch
                            // skips that row even if a later field would have matched.
                            String mm = wp.name.toLowerCase(Locale.getDefault());
                            if (mm.contains(queryLowCase)) {
                                reportAdapter.policies.add(wp);
                                continue;
                            }

                            String nn = wp.policyNo.toLowerCase(Locale.getDefault());
                            if (nn.contains(queryLowCase)) {
                                reportAdapter.policies.add(wp);
                                continue;
                            }

                            String oo = wp.amount.toLowerCase(Locale.getDefault());
                            if (oo.contains(queryLowCase)) {
                                reportAdapter.policies.add(wp);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // The total shows the number of rows shown after filtering, not the full result.
                ReportSB.txtTotal.setText("Total Policies : " + reportAdapter.policies.size());
                reportAdapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra because filtering already runs on every change.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen. The two send items set sendSms before opening the language
        // dialog, because sendReminders reads the flag only after a language is chosen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_sendsms:
                sendSms = true;
                showLanguageDialog();
                return true;
            case R.id.action_sendwhatsapp:
                sendSms = false;
                showLanguageDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
