/*
 * Shows a list of insurance policies whose premiums fall due in a chosen window, read from the
 * app's local SQLite database, and lets the user share the list as a PDF or send each holder a
 * reminder message. onCreate turns the intent extras into one SQL string, stores it in query and
 * hands it to loadPolicies, which fills policies and attaches the RecyclerView adapter. The
 * floating button later runs the same query again through buildReportTable. Both paths price each
 * row with calculateCommission, so the on-screen and PDF amounts match. The send menu items set
 * sendBySms, then showLanguageDialog sets language and calls sendReport, which walks policies and
 * passes a JSON contact list to PolicyActivity.sendMessage.
 */
package articulate.mitra.agentapp.reports;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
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

import app.policy.model.PolicySummary;
import app.policy.ui.PremiumDueAdapter;
import app.data.DataHelper;
import app.data.PolicyActivity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.AppUtils;
import com.google.gson.Gson;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ReportPremiumDue extends AppCompatActivity {
    /**
     * Rows built by loadPolicies from the query result; sendReport walks this list to build one
     * message per policy. It is never cleared, so a second loadPolicies call would append to it.
     */
    public List<PolicySummary> policies;
    public RecyclerView recyclerView;
    public PremiumDueAdapter adapter;
    /**
     * Last SQL built in onCreate, kept so the floating button can rebuild the PDF from the same
     * query that filled the list.
     */
    public String query="";
    /**
     * Value of the include extra: "0" adds a filter that drops policies with pay mode MLY, and any
     * other value keeps them.
     */
    public String include;
    public SQLiteDatabase database;
    public Context context;
    /**
     * Static so that loadPolicies and the search listener update the same total label; it refers
     * to the view of whichever instance last ran onCreate.
     */
    public static TextView totalText;
    public FloatingActionButton fab;
    /**
     * Created during field initialisation with this activity as its context, before onCreate runs;
     * only formatIsoDate is used from it here.
     */
    public DataHelper dateHelper = new DataHelper(this);
    /**
     * Used for single-value lookups (queryLong, queryString) against database.
     */
    public PolicyActivity queryHelper = new PolicyActivity();
    public String fromDate;
    public String toDate;
    public String type;
    public String agentCode="";
    /**
     * month, day, year and calendar are scratch values used while building the date range in
     * onCreate.
     */
    public int month;
    public int day;
    public int year;
    public String title="";
    public Calendar calendar;
    /**
     * Chooses the message text in sendReport: any value containing "english" gives the English
     * text and anything else gives the Hindi text; it is set by showLanguageDialog.
     */
    public String language = "english";

    /**
     * When true the batch goes through the SMS path of PolicyActivity.sendMessage; both send menu
     * items set it just before the language dialog opens.
     */
    public boolean sendBySms = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_premium_due);

        // An empty builder yields a VM policy that detects nothing, and it replaces whatever VM
        // policy was installed before, for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        title="Premium Due Report";

        setTitle(title);
        // Without an action bar, requireNonNull throws; the empty catch lets the screen open
        // without the up arrow.
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar ).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ex){}

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ReportPremiumDue.this, LinearLayoutManager.VERTICAL, false));

        policies = new ArrayList<>();
        try {
            // If opening fails, the error is only printed and database stays null, so the query in
            // loadPolicies throws and is shown as an error toast.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);

            System.out.println("db open");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        totalText = (TextView) findViewById(R.id.txtTotal);

        // These extras drive the rest of onCreate: type selects reminder mode or range mode,
        // from/to give the dates, and agentcode and include add filters.
        fromDate = getIntent().getStringExtra("from");
        toDate = getIntent().getStringExtra("to");
        type = getIntent().getStringExtra("type");
        agentCode = getIntent().getStringExtra("agentcode");
        include = getIntent().getStringExtra("include");

        context = ReportPremiumDue.this;

        // sqlLiteral quotes the code so it can be spliced into SQL; a missing extra becomes the
        // literal 'null', but this string is used only when agentCode is longer than four
        // characters.
        String agentcodestr = "and Agency_Primekey" + "=" + sqlLiteral(agentCode);
        // In reminder mode the from extra is placed verbatim inside IN (...), so it must already
        // be a comma-separated list of SQL date values; no agent filter is applied in this mode.
        if (type.equals("reminder")) {
            Log.e("REMINDER_strToDate!!!", toDate + " -- " + fromDate);

            // Extra1 of the Premium Due reminder setting decides the pay-mode filter: 0 keeps
            // monthly (MLY) policies, and any other value excludes them as well.
            long range = queryHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");

            // Both variants exclude single-premium policies and those whose Status mentions
            // surrender, lapse, maturity, cooling off, full payment or death, and both sort by due
            // date.
            query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address," +
                   "Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster" +
                    " where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + fromDate +
                    (range == 0 ? ") and  paymode not like 'SGL' and " +
                            " Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' " +
                            "and  Status not like '%MATURE%' and Status not like '%Cooling Off%'  " +
                            "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  " +
                            "and  paymode not like '%SINGLE%'  order by FUPDate" :
                            ") and  paymode not like 'SGL' and " +
                                    " Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' " +
                                    "and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  " +
                                    "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  " +
                                    "and  paymode not like '%SINGLE%'  and  paymode not like 'MLY' order by FUPDate");
        } else {
            // A from extra of "next" means the current calendar month, from its 1st to its last
            // day. For example, month 9 gives "01-09-<year>" and "30-09-<year>", because
            // getActualMaximum returns 30 for that month.
            if (fromDate.equals("next")) {
                calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String strDay = "" + day;
                String strMonth = "" + month;


                // Zero-padding keeps two digits, e.g. month 4 becomes "04", so the built strings
                // keep a fixed dd-MM-yyyy shape.
                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                fromDate = ("01" + "-" + strMonth + "-" + year);

                // getActualMaximum returns the length of the current month, e.g. 29 for February
                // in a leap year and 28 otherwise.
                toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+"-" + strMonth + "-" + year;

                // Only toDate is converted here; fromDate is converted once, for every branch, at
                // the shared call below.
                toDate = dateHelper.formatIsoDate(toDate);

            } else if(toDate.equals("nexttonext")){
                calendar = Calendar.getInstance();
                // Adding one month rolls the year over in December, so a December run yields
                // January of the next year. The day may be clamped, but only the month and year
                // end up in the strings.
                calendar.add(Calendar.MONTH, 1);

                year = calendar.get(Calendar.YEAR);

                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String strDay = "" + day;
                String strMonth = "" + month;

                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                fromDate = ("01" + "-" + strMonth + "-" + year);

                // These values are read from the same advanced calendar, so toDate gets the same
                // month and year as fromDate.
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                strDay = "" + day;
                strMonth = "" + month;

                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+ "-" + strMonth + "-" + year;

                toDate = dateHelper.formatIsoDate(toDate);
            } else {
                // Any other to value is taken as an explicit date and is only converted.
                toDate = dateHelper.formatIsoDate(toDate);
            }

            // Every non-reminder branch reaches this line with fromDate still unconverted, so it
            // is converted exactly once.
            fromDate = dateHelper.formatIsoDate(fromDate);
            Log.e("strToDate!!!", toDate + " -- " + fromDate);

            // Two choices give four queries: include "0" also drops monthly (MLY) pay modes, and
            // an agentCode longer than four characters adds the Agency_Primekey filter. Shorter
            // codes, including an empty one, report every agent. BETWEEN includes both end dates.
            if (include.equals("0")) {
                if (agentCode.length() > 4)
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + sqlLiteral(fromDate)
                            + " and " + sqlLiteral(toDate) + " " +
                            agentcodestr + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'" +
                            " and  paymode not like 'MLY' order by FUPDate";
                else
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between "
                            + sqlLiteral(fromDate) + " and " + sqlLiteral(toDate) + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' and  paymode not like 'MLY' order by FUPDate";
            } else {
                if (agentCode.length() > 4)
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + sqlLiteral(fromDate)
                            + " and " + sqlLiteral(toDate) + " " +
                            agentcodestr + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'  order by FUPDate";
                else
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between "
                            + sqlLiteral(fromDate) + " and " + sqlLiteral(toDate) + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'  order by FUPDate";
            }

        }
        // Runs before the button handler is set, so query already holds its final SQL by the time
        // a PDF can be requested.
        loadPolicies(query);
        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ArrayList<PdfPTable> tables = new ArrayList<>();
                    // The PDF runs the query again through buildReportTable instead of reading
                    // policies, so a search filter on screen does not affect it.
                    tables.add(buildReportTable(query));
                    DataHelper.sharePdf("PremiumDueList.pdf", context, tables);

                } catch (Exception ex) {
                    // Any failure, including a database open error inside buildReportTable, is
                    // shown as a long toast with the exception text.
                    Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any embedded
     * quote, e.g. ab'c becomes 'ab''c'. String.valueOf first turns null into the text null.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Runs the query once, converts each row into a PolicySummary and then attaches a fresh
     * adapter built over policies.
     */
    public void loadPolicies(String query) {

        try {
            Cursor constantCursor = database.rawQuery(query, null);
            // moveToNext puts the cursor on the first row. For an empty result it lands after the
            // last row, so the loop below is skipped and an empty adapter is attached.
            constantCursor.moveToNext();
            // getCount is the full row count of the query, which matches the list length when
            // every row converts.
            totalText.setText("Total Policies : " + "" + constantCursor.getCount());

            while (!constantCursor.isAfterLast()) {
                // Columns by index follow the SELECT order built in onCreate: 3 is FUPDate, 4 is
                // TotalPremium, 5 is doc and 6 is plan.
                long commision = calculateCommission(constantCursor.getString(4), constantCursor.getString(5),
                        constantCursor.getString(6), constantCursor.getString(3));

                // Concatenating "" turns a null column into the text null rather than a null
                // field. The fifth argument is the premium plus commission from
                // calculateCommission and the last is the raw TotalPremium; sendReport later reads
                // the fields name, agentCode, status and premium.
                policies.add(new PolicySummary(constantCursor.getString(0) + "", constantCursor.getString(1) + "",
                        constantCursor.getString(2) + "", PolicyActivity.convertDateToDisplay(constantCursor.getString(3)) + "",
                        commision + "", constantCursor.getString(7) + "", constantCursor.getString(8) + "",
                        constantCursor.getString(4) + ""));
                constantCursor.moveToNext();
            }
            adapter = new PremiumDueAdapter(policies, context);

            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            // Any failure, such as a null database or an unparsable premium, ends the load before
            // the adapter is attached and is shown as a short toast; rows added so far stay in
            // policies.
            Toast.makeText(this, "ERROR : " + e.toString(), Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Returns the premium plus an added percentage, both truncated to whole units. Policies with a
     * doc year of 2014 or later, or with plan 807, get 4.5% while the due date is within a year of
     * doc and 2.25% after that. Plans 822, 823, 904 and 905 then override this with 18%. Older
     * policies get nothing added.
     */
    public long calculateCommission(String premium, String docDate,
                                    String planCode, String pendingDate) {
        long commissionPremium = 0;

        // A null or non-numeric premium throws here, outside the try, so the caller receives the
        // exception.
        float premiumVal = Float.parseFloat(premium);

        // Both dates must be in yyyy-MM-dd form. A ParseException leaves commissionPremium at 0,
        // so the plain premium is returned; a null date throws NullPointerException, which is not
        // caught here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(docDate);

            //using calender class to get year
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);

            Date dateAfter = format.parse(docDate);
            Date dateBefore = Calendar.getInstance().getTime();


            Date dueDate = format.parse(pendingDate);


            if ((year >= 2014) || planCode.equals("807")) {
                int type = 0;

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(dateAfter);
                cal1.add(Calendar.YEAR, 1);

                // A due date before the first anniversary of doc counts as first year. A due date
                // exactly on the anniversary fails the after test and gets the later-year rate.
                if (cal1.getTime().after(dueDate))
                    type = 1; //1st year
                else
                    type = 2; //other year

                switch (type) {
                    case 1:
                        // For example, a premium of 10000 gives 450 in the first year and 225 in
                        // later years; the casts drop any fraction.
                        commissionPremium = (long) (premiumVal * 4.5 / 100);
                        break;
                    case 2:
                        commissionPremium = (long) (premiumVal * 2.25 / 100);
                        break;
                }


                // Runs after the year-based rate, so for these plans 18% replaces it whatever the
                // policy year; a premium of 10000 gives 1800.
                switch (planCode) {
                    case "822":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "823":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "904":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "905":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                }
            }

        } catch (ParseException e) {
            //If String Object is not in Valid Format, then it will print Unparseable Date
            e.printStackTrace();
        }
        // premiumVal is truncated before adding, so 10000.75 with a 450 commission returns 10450.
        return Math.round((commissionPremium + (long) premiumVal));
    }
    /**
     * Builds the PDF table for the floating button: a title cell, a header row of ten labels, and
     * one row per query result in the same column order as the headers.
     */
    public PdfPTable buildReportTable(String query) {
        // Ten relative widths, one per column in header order; the widest go to name (14) and
        // address (15).
        PdfPTable table = new PdfPTable(new float[]{4,10,10,14,15,10, 10, 10, 7,10});
        table.setWidthPercentage(100);

        PdfPCell cell34 = new PdfPCell(new Phrase(new Phrase("Premium Due Report",
                AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12))));
        // In iText, 1 is centre alignment and 5 is vertical middle; the data cells below use 0 for
        // left alignment.
        cell34.setHorizontalAlignment(1);
        cell34.setVerticalAlignment(5);
        cell34.setPadding(5);
        cell34.setUseAscender(true);
        cell34.setColspan(11);
        cell34.setPadding(10);
        table.addCell(cell34);

        // Opens its own handle on the same database file instead of using the database field; if
        // the open fails, the exception reaches the button handler's catch.
        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery(query, null);
        // count decides whether data rows are written; with zero rows the table holds only the
        // title and the headers.
        int count = cursor.getCount();

        cell34.setColspan(8);
        cell34.setRowspan(count+1);

        PdfPCell cell4 = new PdfPCell(new Phrase("SrNo",FontFactory.getFont("Helvetica-Bold",8)));
        cell4.setHorizontalAlignment(1);
        cell4.setVerticalAlignment(5);
        cell4.setPadding(5);
        cell4.setUseAscender(true);
        table.addCell(cell4);

        PdfPCell cell24 = new PdfPCell(new Phrase("PolicyNo",FontFactory.getFont("Helvetica-Bold",8)));
        cell24.setHorizontalAlignment(1);
        cell24.setVerticalAlignment(5);
        cell24.setPadding(5);
        cell24.setUseAscender(true);
        table.addCell(cell24);

        PdfPCell cell26 = new PdfPCell(new Phrase("Due Date",FontFactory.getFont("Helvetica-Bold",8)));
        cell26.setHorizontalAlignment(1);
        cell26.setVerticalAlignment(5);
        cell26.setPadding(5);
        cell26.setUseAscender(true);
        table.addCell(cell26);

        PdfPCell cell16 = new PdfPCell(new Phrase("Name",FontFactory.getFont("Helvetica-Bold",8)));
        cell16.setHorizontalAlignment(1);
        cell16.setVerticalAlignment(5);
        cell16.setPadding(5);
        cell16.setUseAscender(true);
        table.addCell(cell16);

        PdfPCell cell28 = new PdfPCell(new Phrase("Address",FontFactory.getFont("Helvetica-Bold",8)));
        cell28.setHorizontalAlignment(1);
        cell28.setVerticalAlignment(5);
        cell28.setPadding(5);
        cell28.setUseAscender(true);
        table.addCell(cell28);

        PdfPCell cell36 = new PdfPCell(new Phrase("Mobile No",FontFactory.getFont("Helvetica-Bold",8)));
        cell36.setHorizontalAlignment(1);
        cell36.setVerticalAlignment(5);
        cell36.setPadding(5);
        cell36.setUseAscender(true);
        table.addCell(cell36);

        PdfPCell cell38 = new PdfPCell(new Phrase("DOC",FontFactory.getFont("Helvetica-Bold",8)));
        cell38.setHorizontalAlignment(1);
        cell38.setVerticalAlignment(5);
        cell38.setPadding(5);
        cell38.setUseAscender(true);
        table.addCell(cell38);

        PdfPCell cell48 = new PdfPCell(new Phrase("Plan/Term/PPT",FontFactory.getFont("Helvetica-Bold",8)));
        cell48.setHorizontalAlignment(1);
        cell48.setVerticalAlignment(5);
        cell48.setPadding(5);
        cell48.setUseAscender(true);
        table.addCell(cell48);

        PdfPCell cell58 = new PdfPCell(new Phrase("Mode",FontFactory.getFont("Helvetica-Bold",8)));
        cell58.setHorizontalAlignment(1);
        cell58.setVerticalAlignment(5);
        cell58.setPadding(5);
        cell58.setUseAscender(true);
        table.addCell(cell58);

        PdfPCell cell6 = new PdfPCell(new Phrase("Premium",FontFactory.getFont("Helvetica-Bold",8)));
        cell6.setHorizontalAlignment(1);
        cell6.setVerticalAlignment(5);
        cell6.setPadding(5);
        cell6.setUseAscender(true);
        table.addCell(cell6);

        if(count>0) {

            int ino=1;
            // The fresh cursor starts before the first row, so moveToNext visits every row exactly
            // once, and ino numbers the rows from 1.
            while (cursor.moveToNext()) {
                PdfPCell cell5 = new PdfPCell(new Phrase(""+ino, FontFactory.getFont("Helvetica",9)));
                cell5.setHorizontalAlignment(0);
                cell5.setVerticalAlignment(5);
                cell5.setPadding(5);
                cell5.setUseAscender(true);
                table.addCell(cell5);

                // The first cells use SELECT columns 2 PolicyNo, 3 FUPDate (converted for
                // display), 1 MemberName and 7 Address, matching the header order.
                PdfPCell cell25 = new PdfPCell(new Phrase(cursor.getString(2), FontFactory.getFont("Helvetica",9)));
                cell25.setHorizontalAlignment(0);
                cell25.setVerticalAlignment(5);
                cell25.setPadding(5);
                cell25.setUseAscender(true);
                table.addCell(cell25);

                PdfPCell cell27 = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(3)), FontFactory.getFont("Helvetica",9)));
                cell27.setHorizontalAlignment(0);
                cell27.setVerticalAlignment(5);
                cell27.setPadding(5);
                cell27.setUseAscender(true);
                table.addCell(cell27);

                PdfPCell cell17 = new PdfPCell(new Phrase(cursor.getString(1), FontFactory.getFont("Helvetica",9)));
                cell17.setHorizontalAlignment(0);
                cell17.setVerticalAlignment(5);
                cell17.setPadding(5);
                cell17.setUseAscender(true);
                table.addCell(cell17);

                PdfPCell cell29 = new PdfPCell(new Phrase(cursor.getString(7), FontFactory.getFont("Helvetica",9)));
                cell29.setHorizontalAlignment(0);
                cell29.setVerticalAlignment(5);
                cell29.setPadding(5);
                cell29.setUseAscender(true);
                table.addCell(cell29);

                // Column 13 is MOBILENO; the next cells use 5 doc (converted for display) and 12
                // PayMode.
                PdfPCell cell37 = new PdfPCell(new Phrase(cursor.getString(13), FontFactory.getFont("Helvetica",9)));
                cell37.setHorizontalAlignment(0);
                cell37.setVerticalAlignment(5);
                cell37.setPadding(5);
                cell37.setUseAscender(true);
                table.addCell(cell37);

                PdfPCell cell39 = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(5)), FontFactory.getFont("Helvetica",9)));
                cell39.setHorizontalAlignment(0);
                cell39.setVerticalAlignment(5);
                cell39.setPadding(5);
                cell39.setUseAscender(true);
                table.addCell(cell39);

                // Columns 6, 9 and 10 (plan, Term, PPT) are joined with slashes, e.g. 814/20/16.
                PdfPCell cell49 = new PdfPCell(new Phrase(cursor.getString(6)+"/"+cursor.getString(9)+"/"+cursor.getString(10), FontFactory.getFont("Helvetica",9)));
                cell49.setHorizontalAlignment(0);
                cell49.setVerticalAlignment(5);
                cell49.setPadding(5);
                cell49.setUseAscender(true);
                table.addCell(cell49);

                PdfPCell cell59 = new PdfPCell(new Phrase(cursor.getString(12), FontFactory.getFont("Helvetica",9)));
                cell59.setHorizontalAlignment(0);
                cell59.setVerticalAlignment(5);
                cell59.setPadding(5);
                cell59.setUseAscender(true);
                table.addCell(cell59);

                // The premium column shows the total from calculateCommission, so it matches the
                // amount listed on screen rather than the raw TotalPremium.
                PdfPCell cell44 = new PdfPCell(new Phrase(""+calculateCommission(cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(3)), FontFactory.getFont("Helvetica",9)));
                cell44.setHorizontalAlignment(0);
                cell44.setVerticalAlignment(5);
                cell44.setPadding(5);
                cell44.setUseAscender(true);
                table.addCell(cell44);


                ino++;
            }
        }

        return table;
    }
    /**
     * Builds one reminder message per entry of policies, pairs each with the holder's mobile
     * number, and sends the whole batch as one JSON array of ContactsModel objects.
     */
    public void sendReport(){
        try {
            Gson contactSerializer = new Gson();
            List<ContactsModel> contactModels = new ArrayList<>();

            for(int i = 0; i< policies.size(); i++) {
                PolicySummary summary = policies.get(i);
                String text = "";
                if (language.contains("english")) {
                    // The policy number comes from summary.agentCode and the due date from
                    // summary.status. The sender's name and number are read from Letterhead on
                    // every pass through the loop.
                    text = "*LIC Premium Due Reminder*\n" +
                            "\nRespected " + summary.name +
                            ",\nyour LIC Policy No " +
                            summary.agentCode +
                            "\nis due on " +
                            summary.status +
                            " for \u20B9 " +
                            summary.premium +
                            "\nIgnore if you are paid already." +
                            "\n\nFrom,\n"+queryHelper.queryString(database, "select Name from Letterhead")+"\n"+queryHelper.queryString(database, "select MobileNumber from Letterhead");
                }
                else {
                    // The same fields in Hindi wording, chosen for any language value that does
                    // not contain "english".
                    text = "*LIC Premium Due Reminder*\n" +
                            "\nआदरणीय " + summary.name +
                            ",\nआपकी एलआईसी पॉलिसी संख्या " +
                            summary.agentCode + " तारीख " +
                            summary.status +
                            " को \u20B9 " +
                            summary.premium +
                            "\nदेय है\nअगर आपको पहले ही भुगतान कर दिया गया है तो अनदेखा करें." +
                            "\n\nसादर,\n"+queryHelper.queryString(database, "select Name from Letterhead")+"\n"+queryHelper.queryString(database, "select MobileNumber from Letterhead");
                }

                // The mobile number is looked up again by matching Policyno against
                // summary.agentCode instead of reusing the MOBILENO column.
                String mobile = queryHelper.queryString(database,
                        "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey" +
                                " and Policyno=" + sqlLiteral(summary.agentCode));

                ContactsModel contactsModel = new ContactsModel();
                contactsModel.setContact(mobile);
                contactsModel.setDetails(text);
                contactsModel.setIscheck(true);
                contactModels.add(contactsModel);
            }
            // Gson serialises the list into one JSON array, which sendMessage receives together
            // with sendBySms and a subject built from title.
            String jsonRespo = contactSerializer.toJson(contactModels);

            PolicyActivity.sendMessage(context,
                    sendBySms, jsonRespo,
                    title + "  Msg");

        } catch (Exception ex) {
            // A failure while building the messages stops the method before sendMessage is called;
            // all errors go to AppUtils.showError.
            AppUtils.showError(ex, context, 1);
        }
    }
    /**
     * Asks for the message language. Each choice stores it in language, closes the dialog and
     * calls sendReport, so sendReport runs only after a choice.
     */
    public final void showLanguageDialog() {
        try{
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);
            LinearLayout english1 = (LinearLayout)dialogView.findViewById(R.id.english1);
            LinearLayout hindi = (LinearLayout)dialogView.findViewById(R.id.hindi);
            builder.setView(dialogView);
            // This later call overrides the setCancelable(false) above, so the dialog can be
            // dismissed without a choice, and then nothing is sent.
            builder.setCancelable(true);
            final android.app.AlertDialog dialog = builder.create();
            english1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "english";
                    dialog.dismiss();
                    sendReport();
                }
            });

            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "hindi";
                    dialog.dismiss();
                    sendReport();
                }
            });
            dialog.show();
        }
        catch(Exception ex){
            Log.e("Language!!!: " , ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false lets the SearchView handle submission itself, using the
                // searchable info set above.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters in place: items is cleared and refilled from allItems, so allItems must
                // keep the full list.
                PremiumDueAdapter premiumDueAdapter = adapter;
                String text = newText.toLowerCase(Locale.getDefault());
                premiumDueAdapter.items.clear();
                if (text.length() == 0) {
                    premiumDueAdapter.items.addAll(premiumDueAdapter.allItems);
                } else {
                    // keep only policies whose holder name contains the search text
                    for (PolicySummary summary : premiumDueAdapter.allItems) {
                        // The match is a case-insensitive substring test on the holder name only,
                        // e.g. "sha" matches any name containing those letters in any case.
                        if (summary.name.toLowerCase(Locale.getDefault()).contains(text)) {
                            premiumDueAdapter.items.add(summary);
                        }
                    }
                }
                // The total label follows the filtered count, unlike the PDF, which runs the full
                // query again.
                totalText.setText("Total Policies : " + premiumDueAdapter.items.size());
                premiumDueAdapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Both send actions only set the channel flag and open the language dialog; sendReport
            // reads sendBySms later.
            case R.id.action_sendsms:
                sendBySms = true;
                showLanguageDialog();
                return true;

            case R.id.action_sendwhatsapp:
                sendBySms = false;
                showLanguageDialog();
                return true;

            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }




}
