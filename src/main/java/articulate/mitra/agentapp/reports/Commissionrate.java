/*
 * Builds a commission report for one agent's in-force and single-premium policies, shows it as a
 * list with paid and pending totals, and can export it as a PDF table. onCreate reads the filters
 * from the intent (paid or pending, agent code, month offset), opens the SQLite file and starts
 * ReportLoadTask with the policy query. The task works off the UI thread. For each policy it
 * decides from the pay mode and FUP date whether the policy belongs in the report and whether it
 * counts as Paid or Pending. It then calls computeCommissionValues for the rates, and addReportRow
 * filters the row and appends it to the shared reportRows list. onPostExecute binds that list to
 * the RecyclerView, and the search box and buildPdfDocument read it afterwards, so both depend on
 * the load having finished.
 */
package articulate.mitra.agentapp.reports;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.policy.ui.CommissionAdapter;
import app.policy.model.CommissionRecord;
import app.data.DataHelper;
import app.data.PolicyActivity;

import app.util.AppUtils;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

/**
 * Screen that owns the database handle, the loaded rows and the filter flags; the static helpers
 * below take it as a parameter to reach those fields.
 */
public class Commissionrate extends AppCompatActivity {
    /**
     * Opened in onCreate from a fixed path; if opening fails it stays null, and the queries below
     * then throw inside their catch blocks.
     */
    public SQLiteDatabase db;
    public Context context;
    public CommissionAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Filled by addReportRow during doInBackground and read afterwards by onPostExecute, the
     * search adapter and buildPdfDocument.
     */
    public ArrayList<CommissionRecord> reportRows;
    /**
     * Set from the ispaid and ispending extras: when exactly one is true the report keeps only
     * Paid or only Pending rows; when both or neither are true every status is kept.
     */
    public boolean showPaid = false;
    public boolean showPending = false;
    public LinearLayout pendingLayout;
    public LinearLayout paidLayout;
    /**
     * Static, so the loader's onPostExecute writes the count and the totals through these fields.
     */
    public static TextView pendingText;
    public static TextView paidText;
    public static TextView totalText;
    public String agentCode = "";
    public ProgressDialog progressDialog;
    /**
     * From the monthtype extra: computeCommissionValues moves today forward by 0, 1 or 2 months,
     * while isDateInRange uses a reference month one earlier (last month, this month or next
     * month).
     */
    public int monthType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_commissionrate);
        this.setTitle("Commission Report");
        // Lifts the main-thread disk checks so the database can be opened synchronously in
        // onCreate.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        this.context = this;
        new DataHelper(this.context);

        try {
            String queryString = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
            // Flag 0 opens the file read-write; on failure the error is only printed and db stays
            // null.
            this.db = SQLiteDatabase.openDatabase(queryString, null, 0);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.showPaid = this.getIntent().getBooleanExtra("ispaid", false);
            this.showPending = this.getIntent().getBooleanExtra("ispending", false);
            // If the agentcode extra is absent this is null, and trim below throws; the
            // surrounding catch then skips starting the load, leaving an empty list.
            this.agentCode = this.getIntent().getStringExtra("agentcode");
            this.monthType = this.getIntent().getIntExtra("monthtype", 0);
            totalText = (TextView)this.findViewById(R.id.txtTotal);
            pendingText = (TextView)this.findViewById(R.id.txtpending);
            paidText = (TextView)this.findViewById(R.id.txtpaid);
            this.pendingLayout = (LinearLayout)this.findViewById(R.id.linear_pending);
            this.paidLayout = (LinearLayout)this.findViewById(R.id.linear_paid);
            // 8 is View.GONE: a paid-only report hides the pending total, and a pending-only
            // report hides the paid total.
            if (this.showPaid && !this.showPending) {
                this.pendingLayout.setVisibility(8);
            }

            if (!this.showPaid && this.showPending) {
                this.paidLayout.setVisibility(8);
            }

            // Vertical list with fixed size; the adapter is attached only after loading, in
            // onPostExecute.
            this.recyclerView = (RecyclerView)this.findViewById(R.id.recyclerView);
            this.recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);
            this.reportRows = new ArrayList();
            String whereAgencyCode = "";
            GregorianCalendar cal = (GregorianCalendar)GregorianCalendar.getInstance();
            if (this.monthType == 1) {
                cal.add(2, 1);
            }

            if (this.monthType == 2) {
                cal.add(2, 2);
            }

            cal.set(cal.get(1), cal.get(2), 1);
            String year = String.valueOf(cal.get(1));
            String month = String.valueOf(cal.get(2));
            month.length();
            String currentDate = String.valueOf(cal.getActualMinimum(5));
            String previousDate = String.valueOf(cal.getActualMaximum(5));
            currentDate.length();
            previousDate.length();

            // The trimmed agent code is turned into a quoted SQL literal by sqlEscapeString, so
            // quotes inside it stay part of the value.
            whereAgencyCode = "And Agency_Primekey=" + DatabaseUtils.sqlEscapeString(this.agentCode.trim()) + " ";
            // Joins each policy to its life-assured member, limited to this agent and to statuses
            // containing 'force' or 'Single Premium' (LIKE ignores ASCII case), with the oldest
            // DOC first. ReportLoadTask reads the columns by position (1 MemberName, 2 PolicyNo, 3
            // Plan, 4 Term, 5 PPT, 7 TotalPremium, 8 DOC, 9 FUPDate, 10 PayMode), so this column
            // order must stay as it is.
            String query = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where  LA_Primekey=FamilyMemberMaster.PrimeKey  " + whereAgencyCode + " and (Status like '%force%' or Status like '%Single Premium%')  order by DOC";
            // Runs the query off the UI thread; the list and the totals appear only when the task
            // posts its result.
            new ReportLoadTask().execute(new String[]{query});
        } catch (Exception e) {
        }

        try {
            // Shows the up arrow, which onOptionsItemSelected handles with finish; a missing
            // action bar throws and is ignored.
            Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

    }

    /**
     * Builds an 11-column table with a title row, a header row and one row per entry of
     * reportRows, in list order. The widths are relative and sum to 110, so the name column gets
     * 24 of 110 parts. The header and each data row add exactly 11 cells, which keeps the rows
     * aligned, so adding a column means changing the width array, the title colspan and both cell
     * lists together.
     */
    public PdfPTable buildPdfDocument() {
        PdfPTable table = new PdfPTable(new float[]{5.0F, 10.0F, 24.0F, 10.0F, 10.0F, 6.0F, 10.0F, 9.0F, 9.0F, 9.0F, 8.0F});
        table.setWidthPercentage(100.0F);
        PdfPCell cell1 = new PdfPCell(new Phrase(new Phrase("Commission Report", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12.0F))));
        // 1 and 5 are iText's ALIGN_CENTER and ALIGN_MIDDLE; the data cells below use 0,
        // ALIGN_LEFT.
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        // The title spans all 11 columns, so it fills the first row by itself.
        cell1.setColspan(11);
        cell1.setPadding(10.0F);
        table.addCell(cell1);
        int i = this.reportRows.size();
        cell1.setColspan(8);
        cell1.setRowspan(i + 1);
        // Header cells follow the same column order as the width array and the data cells below:
        // bold 8pt, centred.
        cell1 = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("PolicyNo", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("DOC", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("FUP", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Mode", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Plan/Term/PPT", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Commission", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Bonus", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Status", FontFactory.getFont("Helvetica-Bold", 8.0F)));
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5.0F);
        cell1.setUseAscender(true);
        table.addCell(cell1);
        // With no rows, the table holds only the title and the header.
        if (i > 0) {
            int srCount = 0;

            for(int z = 0; z < this.reportRows.size(); ++z) {
                ++srCount;
                // Serial numbers start at 1 and are counted by srCount alongside z.
                cell1 = new PdfPCell(new Phrase(AppUtils.concat("", srCount), FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).policyNo, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).memberName, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).doc, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).fupDate, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).payMode, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                // Joins plan, term and planTerm with slashes; the loader fills term from the Term
                // column and planTerm from PPT, so a Term of 20 and a PPT of 15 print as
                // plan/20/15, matching the Plan/Term/PPT header.
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).plan + "/" + this.reportRows.get(z).term + "/" + this.reportRows.get(z).planTerm, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).premium, FontFactory.getFont("Helvetica", 9.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                // Commission, bonus and status use 10pt, while the other data cells use 9pt.
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).commission, FontFactory.getFont("Helvetica", 10.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).bonus, FontFactory.getFont("Helvetica", 10.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                table.addCell(cell1);
                cell1 = new PdfPCell(new Phrase(this.reportRows.get(z).status, FontFactory.getFont("Helvetica", 10.0F)));
                cell1.setHorizontalAlignment(0);
                cell1.setVerticalAlignment(5);
                cell1.setPadding(5.0F);
                cell1.setUseAscender(true);
                // The loader sets status to either Paid or Pending; Paid gets a green background
                // and anything else red.
                if (this.reportRows.get(z).status.equals("Paid")) {
                    cell1.setBackgroundColor(new BaseColor(48, 197, 54));
                } else {
                    cell1.setBackgroundColor(new BaseColor(244, 67, 54));
                }

                table.addCell(cell1);
            }
        }

        return table;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Until loading has produced rows the adapter is null, so the filter calls below throw,
        // the catch swallows it and typing changes nothing.
        this.getMenuInflater().inflate(R.menu.menu_main1, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView)searchItem.getActionView();
        SearchManager searchManager = (SearchManager)this.getSystemService("search");
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // Builds a fresh CommissionFilter from the current adapter for each submitted
                    // query.
                    Commissionrate.this.adapter.new CommissionFilter().filter(query);
                } catch (Exception e) {
                }

                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filters on every text change, so the list follows the box as the user types.
                    Commissionrate.this.adapter.new CommissionFilter().filter(newText);
                } catch (Exception e) {
                }

                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            return true;
        } else if (id == R.id.action_pdf) {
            try {
                ArrayList list = new ArrayList<>();
                list.add(this.buildPdfDocument());
                // DataHelper.sharePdf receives a list holding the single table, under the name
                // Commission.pdf.
                DataHelper.sharePdf("Commission.pdf", this.context, list);
            } catch (Exception e) {
            }

            return true;
        } else {
            // Any other menu item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns percentage per cent of value: a premium of 12000 at a rate of 25 gives 3000.0, and a
     * commission of 3000.0 at a bonus rate of 10 gives 300.0.
     */
    public static double calculatePercent(double value, double percentage) {
        return value * percentage / 100.0D;
    }

    // Returns commission, commission rate, bonus commission and bonus rate for the policy year reached from the DOC.
    public static String[] computeCommissionValues(Commissionrate activity, String planNo, String term, String doc, String fupDate, String premium, String planTerm) {
        Cursor cur = null;

        try {
            // Finds the Commissions rows for the plan whose frmTerm..toTerm range, cast to
            // integers, contains the given term. The first row that computes without error
            // supplies the result; later rows are tried only when an earlier one throws.
            cur = activity.db.rawQuery("Select planno, crid, frmTerm, toTerm,remarks, fourthyear, bonusComn, lastyear, firstyear,secoundyear from Commissions where planno = ? and cast(frmTerm  as INTEGER)<= ? and cast(toTerm  as INTEGER)>= ?", new String[]{planNo, term, term});
            if (cur != null) {
                cur.moveToFirst();
            }

            // If nothing matched, the loop body never runs and the zeros at the end are returned.
            while(!cur.isAfterLast()) {
                try {
                    cur.getString(0);
                    cur.getString(1);
                    cur.getString(2);
                    cur.getString(3);
                    cur.getString(4);
                    // Columns by position: 5 fourthyear, 6 bonusComn, 7 lastyear, 8 firstyear, 9
                    // secoundyear; columns 0 to 4 are read and dropped.
                    String fourthYear = cur.getString(5);
                    String bonusComn = cur.getString(6);
                    String lastYear = cur.getString(7);
                    String firstYear = cur.getString(8);
                    String secondYear = cur.getString(9);
                    // The reference date is today moved forward by monthType months.
                    Calendar cal = Calendar.getInstance();
                    if (activity.monthType == 1) {
                        cal.add(2, 1);
                    }

                    if (activity.monthType == 2) {
                        cal.add(2, 2);
                    }

                    // Formatting to dd-MM-yyyy and parsing back drops the time of day, so
                    // currentDate is midnight and compares evenly with the parsed DOC.
                    String strCurrentDate = new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
                    Date currentDate = new SimpleDateFormat("dd-MM-yyyy").parse(strCurrentDate);
                    SimpleDateFormat fullDateParsed = new SimpleDateFormat("dd-MM-yyyy");
                    // The parsed value is discarded, but an FUP date not in dd-MM-yyyy throws
                    // here. The row's catch then moves on, every later row fails the same way, and
                    // the policy ends with the zero result.
                    fullDateParsed.parse(fupDate);
                    fullDateParsed = new SimpleDateFormat("dd-MM-yyyy");
                    Date docDate = fullDateParsed.parse(doc);
                    Calendar upto = Calendar.getInstance();
                    Date jDate;
                    // The earlier of DOC and currentDate becomes the start and the later becomes
                    // the end, so a DOC in the future also gives a positive count.
                    if (docDate.before(currentDate)) {
                        upto.setTime(docDate);
                        jDate = currentDate;
                    } else {
                        upto.setTime(currentDate);
                        jDate = docDate;
                    }

                    int diff = 0;

                    // Whole years between the earlier and the later of DOC and the current month
                    while(upto.getTime().before(jDate)) {
                        // A partly elapsed year counts as a whole one: from DOC 15-03-2020 to
                        // 10-06-2023 the start steps to 2021, 2022, 2023 and then 15-03-2024,
                        // giving 4. Equal dates give 0.
                        ++diff;
                        upto.add(1, 1);
                    }

                    // These stay "0" when diff fits no branch below, such as 0 or a value past
                    // planTerm, and addReportRow then drops the row.
                    String commission = "0";
                    String commissionRate = "0";
                    String bonusCommission = "0";
                    String bonusRate = "0";

                    try {
                        // Year 1 uses firstyear, year 2 secoundyear, years 3 up to planTerm minus
                        // one fourthyear, and year planTerm lastyear. With planTerm 15, years 3 to
                        // 14 use fourthyear and year 15 uses lastyear. planTerm is parsed only
                        // once diff reaches 3, and a non-numeric value then throws.
                        if (diff == 1) {
                            commission = String.valueOf(calculatePercent(Double.parseDouble(premium), Double.parseDouble(firstYear)));
                            commissionRate = firstYear;
                        } else if (diff == 2) {
                            commission = String.valueOf(calculatePercent(Double.parseDouble(premium), Double.parseDouble(secondYear)));
                            commissionRate = secondYear;
                        } else if (diff >= 3 && diff < Integer.parseInt(planTerm)) {
                            commission = String.valueOf(calculatePercent(Double.parseDouble(premium), Double.parseDouble(fourthYear)));
                            commissionRate = fourthYear;
                        } else if (diff == Integer.parseInt(planTerm)) {
                            commission = String.valueOf(calculatePercent(Double.parseDouble(premium), Double.parseDouble(lastYear)));
                            commissionRate = lastYear;
                        }

                        // The bonus is applied when the chosen rate's text equals firstyear's
                        // text, which always holds in year 1 and also holds in any year whose rate
                        // string is identical. For example, a commission of 3000.0 with bonusComn
                        // 10 gives a bonus of 300.0.
                        if (commissionRate.equals(firstYear)) {
                            bonusCommission = String.valueOf(calculatePercent(Double.parseDouble(commission), Double.parseDouble(bonusComn)));
                            bonusRate = bonusComn;
                        } else {
                            bonusRate = "0";
                            bonusCommission = "0";
                        }

                        String[] result = new String[]{commission, commissionRate, bonusCommission, bonusRate};
                        // Order is amount, rate, bonus amount, bonus rate, the indexes the loader
                        // reads.
                        return result;
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }

                cur.moveToNext();
            }

            cur.close();
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        // Fallback when no row matched or every row failed. These are "0.0" rather than "0", so
        // addReportRow keeps the policy with zero amounts.
        return new String[]{"0.0", "0.0", "0.0", "0.0"};
    }

    public static void addReportRow(Commissionrate activity, String policyNo, String bonusAmount, String bonusRate, String commissionAmount, String commissionRate, String doc, String fupDate, String memberName, String planName, String planTerm, String premiumAmount, String payModeCode, String statusText, String tenureValue) {
        try {
            // Drops Pending rows when only showPaid is set, and Paid rows when only showPending is
            // set; when both flags are equal every status passes.
            if ((!activity.showPaid || activity.showPending || !statusText.equals("Pending")) && (activity.showPaid || !activity.showPending || !statusText.equals("Paid"))) {
                // Only the exact string "0" is skipped, which happens when the policy year fits no
                // rate branch; "0.0" from the fallback or from a zero rate passes.
                if (!commissionAmount.equals("0")) {
                    // The arguments are copied field by field: planTerm carries PPT and term
                    // carries Term, as buildPdfDocument's Plan/Term/PPT column expects.
                    CommissionRecord rowData = new CommissionRecord();
                    rowData.policyNo = policyNo;
                    rowData.bonus = bonusAmount;
                    rowData.bonusRate = bonusRate;
                    rowData.commission = commissionAmount;
                    rowData.commissionRate = commissionRate;
                    rowData.doc = doc;
                    rowData.fupDate = fupDate;
                    rowData.memberName = memberName;
                    rowData.plan = planName;
                    rowData.planTerm = planTerm;
                    rowData.premium = premiumAmount;
                    rowData.payMode = payModeCode;
                    rowData.status = statusText;
                    rowData.term = tenureValue;
                    activity.reportRows.add(rowData);
                }
            }
        } catch (Exception e) {
        }

    }

    // comparison: 0 earlier, 1 same, 2 later than the reference month; interval 1 compares month,
    // 2 year, 3 and 4 the month six or twelve months on, 5 the month three months on.
    public static boolean isDateInRange(Commissionrate activity, Date sourceDate, int comparison, int interval) {
        boolean found = false;

        try {
            // Reference month: one month before the current one for monthType 0, the current month
            // for 1 and the next month for 2. This is one month earlier than the date
            // computeCommissionValues uses for the same monthType.
            Calendar cal = Calendar.getInstance();
            if (activity.monthType == 0) {
                cal.add(2, -1);
            }

            if (activity.monthType == 2) {
                cal.add(2, 1);
            }

            // Only month and year are compared below, so the day and time left in cal do not
            // affect the results.
            cal.set(cal.get(1), cal.get(2), 1);
            Date intervalDate = cal.getTime();
            if (comparison == 1 && interval == 1) {
                // Date.getMonth is 0-based and getYear counts from 1900, but both sides use the
                // same methods, so equality and ordering still hold.
                if (sourceDate.getMonth() == intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 2 && interval == 1) {
                // "Later" means a later month within the same year only: with a December reference
                // no date counts as later, and neither does any date in a following year.
                if (sourceDate.getMonth() > intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 0 && interval == 1) {
                if (sourceDate.getMonth() < intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 1 && interval == 2) {
                // Interval 2 compares the year alone, so any month of that year matches.
                if (sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 2 && interval == 2) {
                if (sourceDate.getYear() > intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 0 && interval == 2) {
                if (sourceDate.getYear() < intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 2 && interval == 3) {
                // Matches exactly the month six months past the reference, not the span in
                // between; a May 2024 reference matches only November 2024.
                cal.add(2, 6);
                intervalDate = cal.getTime();
                if (sourceDate.getMonth() == intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 0 && interval == 3) {
                // Six months back instead of forward: a May 2024 reference matches only November
                // 2023.
                cal.add(2, -6);
                intervalDate = cal.getTime();
                if (sourceDate.getMonth() == intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 2 && interval == 4) {
                // The same month one year on: a May 2024 reference matches only May 2025.
                cal.add(1, 1);
                intervalDate = cal.getTime();
                if (sourceDate.getMonth() == intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            } else if (comparison == 2 && interval == 5) {
                // Three months on, rolling into the next year when needed: a May 2024 reference
                // matches August 2024, and a November reference matches February.
                cal.add(2, 3);
                intervalDate = cal.getTime();
                if (sourceDate.getMonth() == intervalDate.getMonth() && sourceDate.getYear() == intervalDate.getYear()) {
                    found = true;
                }
            }
        } catch (Exception e) {
        }

        // Any other pair of arguments, or a null sourceDate (which throws and is caught), returns
        // false.
        return found;
    }

    /**
     * onPreExecute shows a dialog, doInBackground classifies the policies and fills reportRows,
     * and onPostExecute binds them. AsyncTask runs onPostExecute on the UI thread after
     * doInBackground has finished, so the list is complete when it is bound.
     */
    public class ReportLoadTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... aurl) {
            try {
                String query = aurl[0];
                // Any exception outside a row ends the whole load and returns null. Rows added so
                // far are still shown by onPostExecute.
                Cursor cursor = Commissionrate.this.db.rawQuery(query, null);
                // An empty result leaves reportRows as it was, so the screen keeps its initial
                // empty list and no totals.
                if (cursor.getCount() > 0) {
                    try {
                        Commissionrate.this.reportRows.clear();
                    } catch (Exception e) {
                    }

                    // i counts the cursor rows processed, including rows that fail or are filtered
                    // out, and drives the progress updates.
                    int i = 0;

                    while(cursor.moveToNext()) {
                        // A row that throws, such as one with no FUP date or pay mode, adds no
                        // report row and the load goes on with the next.
                        try {
                            // Column 2 is PolicyNo.
                            String policyNo = cursor.getString(2);
                            cursor.getString(2);
                            cursor.getString(2);
                            cursor.getString(2);
                            cursor.getString(2);
                            // DOC and FUP come from columns 8 and 9 through convertDateToDisplay
                            // and are later parsed as dd-MM-yyyy, so a value in any other form
                            // makes the parse throw and drops the row.
                            String doc = PolicyActivity.convertDateToDisplay(cursor.getString(8));
                            String fupDate = PolicyActivity.convertDateToDisplay(cursor.getString(9));
                            String memberName = cursor.getString(1);
                            String planNo = cursor.getString(3);
                            // Column 5 (PPT) serves as planTerm, which fixes the last policy year
                            // in computeCommissionValues; column 4 (Term) selects the Commissions
                            // row.
                            String planTerm = cursor.getString(5);
                            String totalPremium = cursor.getString(7);
                            String payModeCode = cursor.getString(10);
                            // Every row starts as Pending and is switched to Paid by the branch
                            // rules below.
                            String statusText = "Pending";
                            String term = cursor.getString(4);
                            Date date;
                            String[] commissionValues;
                            String commissionAmount;
                            String commissionRate;
                            String bonusAmount;
                            String bonusRate;
                            // Pay modes containing SGL, or equal to single ignoring case, take the
                            // single-premium branch. The rest are matched by substring in the
                            // order MLY, QLY, HLY, YLY, and any other mode adds no row.
                            if (!payModeCode.contains("SGL") && !payModeCode.equalsIgnoreCase("single")) {
                                if (payModeCode.contains("MLY")) {
                                    // Monthly policies are always reported, and their commission
                                    // is computed before the date check.
                                    commissionValues = Commissionrate.computeCommissionValues(Commissionrate.this, planNo, term, doc, fupDate, totalPremium, planTerm);
                                    commissionAmount = commissionValues[0];
                                    commissionRate = commissionValues[1];
                                    bonusAmount = commissionValues[2];
                                    bonusRate = commissionValues[3];
                                    date = (new SimpleDateFormat("dd-MM-yyyy")).parse(fupDate);
                                    // Paid when the FUP falls in a later month of the reference
                                    // year, otherwise Pending. With a May 2024 reference, FUP
                                    // 10-08-2024 is Paid, while 10-05-2024 and 10-02-2025 are
                                    // Pending.
                                    if (!Commissionrate.isDateInRange(Commissionrate.this, date, 1, 1) && Commissionrate.isDateInRange(Commissionrate.this, date, 2, 1)) {
                                        statusText = "Paid";
                                    }

                                    Commissionrate.addReportRow(Commissionrate.this, policyNo, bonusAmount, bonusRate, commissionAmount, commissionRate, doc, fupDate, memberName, planNo, planTerm, totalPremium, payModeCode, statusText, term);
                                } else if (payModeCode.contains("QLY")) {
                                    date = (new SimpleDateFormat("dd-MM-yyyy")).parse(fupDate);
                                    // Quarterly policies appear only when the FUP is in the
                                    // reference month (Pending) or exactly three months on (Paid);
                                    // a May 2024 reference keeps FUPs in May or August 2024.
                                    if (Commissionrate.isDateInRange(Commissionrate.this, date, 1, 1) || Commissionrate.isDateInRange(Commissionrate.this, date, 2, 5)) {
                                        if (Commissionrate.isDateInRange(Commissionrate.this, date, 2, 5)) {
                                            statusText = "Paid";
                                        }

                                        commissionValues = Commissionrate.computeCommissionValues(Commissionrate.this, planNo, term, doc, fupDate, totalPremium, planTerm);
                                        commissionAmount = commissionValues[0];
                                        commissionRate = commissionValues[1];
                                        bonusAmount = commissionValues[2];
                                        bonusRate = commissionValues[3];
                                        Commissionrate.addReportRow(Commissionrate.this, policyNo, bonusAmount, bonusRate, commissionAmount, commissionRate, doc, fupDate, memberName, planNo, planTerm, totalPremium, payModeCode, statusText, term);
                                    }
                                } else if (payModeCode.contains("HLY")) {
                                    date = (new SimpleDateFormat("dd-MM-yyyy")).parse(fupDate);
                                    // Half-yearly policies: the reference month gives Pending, the
                                    // month six months on gives Paid, and any other FUP is left
                                    // out.
                                    if (Commissionrate.isDateInRange(Commissionrate.this, date, 1, 1) || Commissionrate.isDateInRange(Commissionrate.this, date, 2, 3)) {
                                        if (Commissionrate.isDateInRange(Commissionrate.this, date, 2, 3)) {
                                            statusText = "Paid";
                                        }

                                        commissionValues = Commissionrate.computeCommissionValues(Commissionrate.this, planNo, term, doc, fupDate, totalPremium, planTerm);
                                        commissionAmount = commissionValues[0];
                                        commissionRate = commissionValues[1];
                                        bonusAmount = commissionValues[2];
                                        bonusRate = commissionValues[3];
                                        Commissionrate.addReportRow(Commissionrate.this, policyNo, bonusAmount, bonusRate, commissionAmount, commissionRate, doc, fupDate, memberName, planNo, planTerm, totalPremium, payModeCode, statusText, term);
                                    }
                                } else if (payModeCode.contains("YLY")) {
                                    date = (new SimpleDateFormat("dd-MM-yyyy")).parse(fupDate);
                                    // Yearly policies: the reference month gives Pending, the same
                                    // month a year on gives Paid, and any other FUP is left out.
                                    if (Commissionrate.isDateInRange(Commissionrate.this, date, 1, 1) || Commissionrate.isDateInRange(Commissionrate.this, date, 2, 4)) {
                                        if (Commissionrate.isDateInRange(Commissionrate.this, date, 2, 4)) {
                                            statusText = "Paid";
                                        }

                                        commissionValues = Commissionrate.computeCommissionValues(Commissionrate.this, planNo, term, doc, fupDate, totalPremium, planTerm);
                                        commissionAmount = commissionValues[0];
                                        commissionRate = commissionValues[1];
                                        bonusAmount = commissionValues[2];
                                        bonusRate = commissionValues[3];
                                        Commissionrate.addReportRow(Commissionrate.this, policyNo, bonusAmount, bonusRate, commissionAmount, commissionRate, doc, fupDate, memberName, planNo, planTerm, totalPremium, payModeCode, statusText, term);
                                    }
                                }
                            } else {
                                GregorianCalendar cal = (GregorianCalendar)GregorianCalendar.getInstance();
                                if (Commissionrate.this.monthType == 1) {
                                    cal.add(2, 1);
                                }

                                if (Commissionrate.this.monthType == 2) {
                                    cal.add(2, 2);
                                }

                                cal.set(cal.get(1), cal.get(2), 1);
                                String year = String.valueOf(cal.get(1));
                                String month = String.valueOf(cal.get(2));
                                if (month.length() == 1) {
                                    month = "0" + month;
                                }

                                String day = String.valueOf(cal.getActualMinimum(5));
                                if (day.length() == 1) {
                                    day = "0" + day;
                                }

                                String strCurrentDate = day + "-" + month + "-" + year;
                                date = (new SimpleDateFormat("dd-MM-yyyy")).parse(strCurrentDate);
                                Date fupDt = (new SimpleDateFormat("dd-MM-yyyy")).parse(fupDate);
                                Date docDate = (new SimpleDateFormat("dd-MM-yyyy")).parse(doc);
                                if (docDate != null) {
                                    // Single-premium policies are reported only when the FUP is in
                                    // the reference month, always as Paid, with rates looked up
                                    // for term 1 instead of the policy's own term.
                                    if (Commissionrate.isDateInRange(Commissionrate.this, fupDt, 1, 1)) {
                                        commissionValues = Commissionrate.computeCommissionValues(Commissionrate.this, planNo, "1", doc, fupDate, totalPremium, planTerm);
                                        commissionAmount = commissionValues[0];
                                        commissionRate = commissionValues[1];
                                        bonusAmount = commissionValues[2];
                                        bonusRate = commissionValues[3];
                                        Commissionrate.addReportRow(Commissionrate.this, policyNo, bonusAmount, bonusRate, commissionAmount, commissionRate, doc, fupDate, memberName, planNo, planTerm, totalPremium, payModeCode, "Paid", term);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Published after every cursor row, whether that row was added, filtered
                        // out or failed.
                        this.publishProgress(new String[]{String.valueOf(i)});
                        ++i;
                    }
                }

                // onPostExecute ignores the result, so success and failure both return null.
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Dismisses the dialog first, so it closes even when the list is empty or binding
            // throws.
            Commissionrate.this.progressDialog.cancel();

            try {
                // With no rows, no adapter is set and the totals are not updated, so the search
                // box has nothing to filter.
                if (Commissionrate.this.reportRows.size() > 0) {
                    Commissionrate.this.adapter = new CommissionAdapter(Commissionrate.this.context, Commissionrate.this.reportRows);
                    Commissionrate.this.recyclerView.setAdapter(Commissionrate.this.adapter);
                    // The total shows the row count; the paid and pending texts come from
                    // PolicyActivity.formatTotals over the same rows, given the status name.
                    Commissionrate.totalText.setText(String.valueOf(Commissionrate.this.reportRows.size()));
                    Commissionrate.paidText.setText(PolicyActivity.formatTotals(Commissionrate.this.reportRows, "Paid"));
                    Commissionrate.pendingText.setText(PolicyActivity.formatTotals(Commissionrate.this.reportRows, "Pending"));
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created here because onProgressUpdate and onPostExecute both use it. It is
            // cancelable, so back closes the dialog while the task keeps running.
            Commissionrate.this.progressDialog = new ProgressDialog(Commissionrate.this.context);
            Commissionrate.this.progressDialog.setMessage("Please wait..");
            // Style 0 is the spinner style.
            Commissionrate.this.progressDialog.setProgressStyle(0);
            Commissionrate.this.progressDialog.setCancelable(true);
            Commissionrate.this.progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Receives the processed-row count i sent by doInBackground.
            Commissionrate.this.progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }
}
