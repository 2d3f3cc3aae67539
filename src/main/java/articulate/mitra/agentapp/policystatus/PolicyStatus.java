/*
 * Lets the user search policies held in a local SQLite file by holder name or policy number, list
 * the matches in a RecyclerView, and export results as a PDF table or a JPEG screenshot. onCreate
 * opens the database and wires the listeners; typing and the search button each build a SQL string
 * and pass it to loadPolicies, which maps each cursor row to a PolicyFullRecord and installs a new
 * adapter. The query field keeps the last as-you-type SQL, and createReport reruns it on its own
 * database handle to fill the PDF. The share action writes the screenshot through saveBitmap, then
 * shares a file at a path rebuilt by the same rule, so the two path rules must stay in step.
 */
package articulate.mitra.agentapp.policystatus;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.policy.ui.PolicyAdapter;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyFullRecord;

import app.util.AppUtils;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Screen state lives in public fields; database and policies are set in onCreate before any
 * listener can fire, and every search reuses the same policies list.
 */
public class PolicyStatus extends AppCompatActivity {

    public Button searchButton;
    public EditText searchInput;
    public Bitmap screenshot = null;
    /**
     * Its db field receives the connection opened in onCreate; its static date helper and
     * formatPolicyNumber are also used when building rows.
     */
    public PolicyActivity dbHelper = new PolicyActivity();
    /**
     * Assigned only by the text watcher; createReport reruns this string, so the PDF lists the
     * rows of the last as-you-type search rather than the last button search.
     */
    public String query = "";
    /**
     * Same connection as dbHelper.db; stays null if the open in onCreate fails, and loadPolicies
     * then throws inside its try and shows an error toast.
     */
    public SQLiteDatabase database;
    public RecyclerView recyclerView;
    public PolicyAdapter adapter;
    /**
     * Cleared and refilled in place on each search; a new adapter is built around it each time.
     */
    public List<PolicyFullRecord> policies;
    public Context context;
    public RadioButton rdoname;
    public RadioButton rdopolicy;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_status);
        setTitle("Search Policy");
        try {
            ((ActionBar) Objects.requireNonNull(getSupportActionBar())).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        // A builder with no detections replaces the VM policy, dropping any file URI exposure
        // check so the share action can hand a Uri.fromFile link to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rdoname = (RadioButton) findViewById(R.id.rdobyname);
        rdopolicy = (RadioButton) findViewById(R.id.rdobypolicy);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Tells the RecyclerView its own size does not depend on adapter contents, so swapping
        // adapters does not force a re-measure of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        policies = new ArrayList<>();
        WebView wv = (WebView) findViewById(R.id.webView1);
        searchButton = (Button) findViewById(R.id.btnSearch);
        searchInput = (EditText) findViewById(R.id.txtPolNo);
        LinearLayout llayout = (LinearLayout) findViewById(R.id.layoutSS);
        TextView txtpersonname = (TextView) findViewById(R.id.txtPersonName);
        TextView txtpolicyno = (TextView) findViewById(R.id.txtPolicyNo);
        TextView txtagencycode = (TextView) findViewById(R.id.txtAgencyCode);
        TextView txtplan = (TextView) findViewById(R.id.txtPlan);
        TextView txtterm = (TextView) findViewById(R.id.txtTerm);
        TextView txtppt = (TextView) findViewById(R.id.txtPPT);
        TextView txtmode = (TextView) findViewById(R.id.txtMode);
        TextView txtsa = (TextView) findViewById(R.id.txtSA);
        TextView txtpremium = (TextView) findViewById(R.id.txtPremium);
        TextView txtdoc = (TextView) findViewById(R.id.txtDOC);
        TextView txtfup = (TextView) findViewById(R.id.txtFUP);
        TextView txtmaturity = (TextView) findViewById(R.id.txtMaturity);
        TextView txtstatus = (TextView) findViewById(R.id.txtStatus);
        TextView txtmobile = (TextView) findViewById(R.id.txtMobile);
        TextView txtbirthdate = (TextView) findViewById(R.id.txtBirthDate);
        // The activity is kept here for the anonymous listeners and for each PolicyAdapter built
        // later.
        context = this;
        try {
            // Opened read-write at a fixed path under the app's data directory; a failure is only
            // printed, leaving the connection null.
            dbHelper.db = SQLiteDatabase.openDatabase(new StringBuilder()
                    .append("/data/data/articulate.mitra.agentapp/databases/").append("datafile.sqlite").toString(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        database = dbHelper.db;
        // The radio buttons only change the hint; the search button reads which one is checked at
        // the moment it is pressed.
        rdoname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setHint(getResources().getString(R.string.txt_hint_name));
            }
        });
        rdopolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setHint(getResources().getString(R.string.txt_hint_policy));
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters trigger a search that matches the text against both
                // MemberName and PolicyNo whatever the radio selection, e.g. "ab" finds any name
                // or number containing "ab".
                if (s.toString().length() > 1) {
                    // Quotes are doubled so the text stays inside the SQL string literal
                    String name = s.toString().replace("'", "''");
                    // The column order in this select is what loadPolicies and createReport read
                    // by index, from 0 Primekey to 17 NomineeName, so adding or moving a column
                    // shifts every getString call.
                    query = AppUtils.concat("Select policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA," +
                            "TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and " +
                            "(MemberName like '%", name, "%' or PolicyNo like '%", name, "%') order by MemberName");
                    loadPolicies(query);
                } else {
                    // Fewer than two characters empties the list; a fresh adapter over the cleared
                    // list makes the RecyclerView show nothing.
                    if (policies != null) {
                        policies.clear();
                        adapter = new PolicyAdapter(policies, context);
                        recyclerView.setAdapter(adapter);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked radio button picks the single column searched, and its name is
                // reused in the messages, e.g. "Please Enter PolicyNo".
                String byWhat = "";
                if (rdopolicy.isChecked()) {
                    byWhat = "PolicyNo";
                } else {
                    byWhat = "MemberName";
                }
                int txtlen = AppUtils.textLength(searchInput);
                // Empty input gets an inline error, focus and a toast, and no query runs.
                if (txtlen <= 0) {
                    searchInput.setError("Please Enter " + byWhat);
                    searchInput.requestFocus();
                    Toast.makeText(context, "Please Enter " + byWhat, Toast.LENGTH_SHORT).show();
                    return;
                } else if (AppUtils.textLength(searchInput) < 2 && rdopolicy.isChecked()) {
                    searchInput.setError("Please Atleast 3 digit of Policy Number");
                    searchInput.requestFocus();
                    Toast.makeText(context, "Please Atleast 3 digit of Policy Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Quotes are doubled so the text stays inside the SQL string literal
                String searchText = searchInput.getText().toString().replace("'", "''");
                // Hiding the keyboard uncovers the results list once the search has run.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // Unlike the text watcher, this query filters on one column only, and it is not
                // stored in the query field.
                String searchQuery = AppUtils.appendAndBuild(new StringBuilder().append("Select policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and ").append(byWhat), " like '%", searchText, "%' order by MemberName");
                loadPolicies(searchQuery);
            }
        });

    }

    /**
     * Builds a ten-column table from the rows of the query field: a title cell, a header row, then
     * one row per policy with a serial number starting at 1.
     */
    public PdfPTable createReport()
    {
        // Relative widths summing to 110, one per header below; Name and Address each get 20/110
        // of the page width, about 18 percent, and SrNo 5/110.
        PdfPTable table = new PdfPTable(new float[] { 5,10,10,20,10,10,10,7,8,20 });
        table.setWidthPercentage(100);

        // Title in bold Helvetica 12, coloured from the RGB values passed to AppUtils.coloredFont.
        PdfPCell cell1 = new PdfPCell(new Phrase
                (new Phrase(Float.NaN,"Policy Register",
                        AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold" , 12))));
        // In iText, horizontal alignment 1 centers, vertical alignment 5 centers in the middle,
        // and the 0 used for data cells aligns left.
        cell1.setHorizontalAlignment(1);
        cell1.setVerticalAlignment(5);
        cell1.setPadding(5);
        cell1.setUseAscender(true);
        cell1.setColspan(11);
        cell1.setPadding(10);
        table.addCell(cell1);


        // A separate read-write handle is opened at the same fixed path instead of reusing the
        // database field.
        final SQLiteDatabase db = SQLiteDatabase.openDatabase(new StringBuilder()
                .append("/data/data/articulate.mitra.agentapp/databases/").append("datafile.sqlite").toString(),
                null, SQLiteDatabase.OPEN_READWRITE);
        // Runs the SQL the last keystroke produced, so the cursor columns follow the index layout
        // read in the loop.
        Cursor dbcursor = db.rawQuery(query, null);
        // Counted before iterating; with zero rows only the title and header cells are returned.
        int size = dbcursor.getCount();
        cell1.setColspan(8);
        cell1.setRowspan(size+1);

        // Header cells use bold Helvetica 8; the table wraps cells into rows by count, so this
        // order must match the order data cells are added in the loop.
        PdfPCell cell2 = new PdfPCell(new Phrase(Float.NaN,
                "SrNo", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell2.setHorizontalAlignment(1);
        cell2.setVerticalAlignment(5);
        cell2.setPadding(5);
        cell2.setUseAscender(true);
        table.addCell(cell2);
        PdfPCell cell3 = new PdfPCell(new Phrase(Float.NaN,
                "PolicyNo", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell3.setHorizontalAlignment(1);
        cell3.setVerticalAlignment(5);
        cell3.setPadding(5);
        cell3.setUseAscender(true);
        table.addCell(cell3);
        PdfPCell cell4 = new PdfPCell(new Phrase(Float.NaN,
                "Due Date", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell4.setHorizontalAlignment(1);
        cell4.setVerticalAlignment(5);
        cell4.setPadding(5);
        cell4.setUseAscender(true);
        table.addCell(cell4);
        PdfPCell cell5 = new PdfPCell(new Phrase(Float.NaN,
                "Name", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell5.setHorizontalAlignment(1);
        cell5.setVerticalAlignment(5);
        cell5.setPadding(5);
        cell5.setUseAscender(true);
        table.addCell(cell5);
        PdfPCell cell6 = new PdfPCell(new Phrase(Float.NaN,
                "Mobile", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell6.setHorizontalAlignment(1);
        cell6.setVerticalAlignment(5);
        cell6.setPadding(5);
        cell6.setUseAscender(true);
        table.addCell(cell6);
        PdfPCell cell7 = new PdfPCell(new Phrase(Float.NaN,
                "DOC", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell7.setHorizontalAlignment(1);
        cell7.setVerticalAlignment(5);
        cell7.setPadding(5);
        cell7.setUseAscender(true);
        table.addCell(cell7);
        PdfPCell cell8 = new PdfPCell(new Phrase(Float.NaN,
                "Plan/Term/PPT", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell8.setHorizontalAlignment(1);
        cell8.setVerticalAlignment(5);
        cell8.setPadding(5);
        cell8.setUseAscender(true);
        table.addCell(cell8);
        PdfPCell cell9 = new PdfPCell(new Phrase(Float.NaN,
                "Mode", FontFactory.getFont("Helvetica-Bold" , 8)));
        cell9.setHorizontalAlignment(1);
        cell9.setVerticalAlignment(5);
        cell9.setPadding(5);
        cell9.setUseAscender(true);
        table.addCell(cell9);
        PdfPCell cell10 = new PdfPCell(new Phrase(Float.NaN,
                "Premium", FontFactory.getFont("Helvetica-Bold", 8)));
        cell10.setHorizontalAlignment(1);
        cell10.setVerticalAlignment(5);
        cell10.setPadding(5);
        cell10.setUseAscender(true);
        table.addCell(cell10);
        PdfPCell cell11 = new PdfPCell(new Phrase(Float.NaN,
                "Address", FontFactory.getFont("Helvetica-Bold",8)));
        cell11.setHorizontalAlignment(1);
        cell11.setVerticalAlignment(5);
        cell11.setPadding(5);
        cell11.setUseAscender(true);
        table.addCell(cell11);
        // Serial number for the first column, incremented once per cursor row.
        int i = 1 ;
        if(size > 0)
        {
            while (dbcursor.moveToNext()) {
                // Column 1 is MemberName; it is placed fourth, after serial, PolicyNo and due
                // date.
                String membername = dbcursor.getString(1);

                PdfPCell cell01 = new PdfPCell(new Phrase(Float.NaN,
                        AppUtils.concat("",i), FontFactory.getFont("Helvetica" , 9)));
                cell01.setHorizontalAlignment(0);
                cell01.setVerticalAlignment(5);
                cell01.setPadding(5);
                cell01.setUseAscender(true);
                table.addCell(cell01);
                PdfPCell cell02 = new PdfPCell(new Phrase(Float.NaN,
                        dbcursor.getString(2), FontFactory.getFont("Helvetica" , 9)));
                cell02.setHorizontalAlignment(0);
                cell02.setVerticalAlignment(5);
                cell02.setPadding(5);
                cell02.setUseAscender(true);
                table.addCell(cell02);
                // The Due Date column shows FUPDate, column 9, converted by
                // PolicyActivity.convertDateToDisplay.
                PdfPCell cell03 = new PdfPCell(new Phrase(Float.NaN,
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(9)), FontFactory.getFont("Helvetica" , 9)));
                cell03.setHorizontalAlignment(0);
                cell03.setVerticalAlignment(5);
                cell03.setPadding(5);
                cell03.setUseAscender(true);
                table.addCell(cell03);
                PdfPCell cell04 = new PdfPCell(new Phrase(Float.NaN,
                        membername, FontFactory.getFont("Helvetica" , 9)));
                cell04.setHorizontalAlignment(0);
                cell04.setVerticalAlignment(5);
                cell04.setPadding(5);
                cell04.setUseAscender(true);
                table.addCell(cell04);
                PdfPCell cell05 = new PdfPCell(new Phrase(Float.NaN,
                        dbcursor.getString(12), FontFactory.getFont("Helvetica" , 9)));
                cell05.setHorizontalAlignment(0);
                cell05.setVerticalAlignment(5);
                cell05.setPadding(5);
                cell05.setUseAscender(true);
                table.addCell(cell05);
                // The DOC column reads column 8, converted the same way.
                PdfPCell cell06 = new PdfPCell(new Phrase(Float.NaN,
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(8)), FontFactory.getFont("Helvetica" , 9)));
                cell06.setHorizontalAlignment(0);
                cell06.setVerticalAlignment(5);
                cell06.setPadding(5);
                cell06.setUseAscender(true);
                table.addCell(cell06);
                // Plan, Term and PPT, columns 3 to 5, joined with slashes, e.g. "100/20/15".
                PdfPCell cell07 = new PdfPCell(new Phrase(Float.NaN,
                        dbcursor.getString(3)+"/"+dbcursor.getString(4)+"/"+dbcursor.getString(5)
                        , FontFactory.getFont("Helvetica" , 9)));
                cell07.setHorizontalAlignment(0);
                cell07.setVerticalAlignment(5);
                cell07.setPadding(5);
                cell07.setUseAscender(true);
                table.addCell(cell07);

                PdfPCell cell08 = new PdfPCell(new Phrase(Float.NaN,
                        dbcursor.getString(10), FontFactory.getFont("Helvetica" , 9)));
                cell08.setHorizontalAlignment(0);
                cell08.setVerticalAlignment(5);
                cell08.setPadding(5);
                cell08.setUseAscender(true);
                table.addCell(cell08);
                // The Premium column passes column 7, TotalPremium, through
                // dbHelper.formatPolicyNumber.
                PdfPCell cell09 = new PdfPCell(new Phrase(Float.NaN,
                        dbHelper.formatPolicyNumber(dbcursor.getString(7)), FontFactory.getFont("Helvetica" , 9)));
                cell09.setHorizontalAlignment(0);
                cell09.setVerticalAlignment(5);
                cell09.setPadding(5);
                cell09.setUseAscender(true);
                table.addCell(cell09);
                // Address is column 16; ten cells per row keep each row aligned with the ten
                // headers.
                PdfPCell cell010 = new PdfPCell(new Phrase(Float.NaN,
                        dbcursor.getString(16), FontFactory.getFont("Helvetica", 9)));
                cell010.setHorizontalAlignment(0);
                cell010.setVerticalAlignment(5);
                cell010.setPadding(5);
                cell010.setUseAscender(true);
                table.addCell(cell010);
                i++;

            }

        }
        return table;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The report table goes in a list to DataHelper.sharePdf as PolicyList.pdf; any failure,
        // including a query that cannot run, is shown in a long toast.
        if (item.getItemId() == R.id.action_pdf) {
            try {
                ArrayList<PdfPTable> arr = new ArrayList<>();
                arr.add(createReport());
                DataHelper.sharePdf("PolicyList.pdf",context,arr);
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            try {
                View v1 = recyclerView;
                Bitmap bitmap = null;
                try {
                    // With the drawing cache on, the list's visible area is rendered to a bitmap;
                    // copying it as RGB_565 keeps the image after the cache is turned off again.
                    v1.setDrawingCacheEnabled(true);
                    bitmap = v1.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                    v1.setDrawingCacheEnabled(false);
                } catch (Exception e) {
                    // On a capture failure bitmap stays null and the exception text is shown.
                    Toast.makeText(context, AppUtils.newBuilder("").append(e).toString(), Toast.LENGTH_SHORT).show();
                }
                this.screenshot = bitmap;
                // The success flag is ignored; sharing goes ahead whether or not the file was
                // written.
                saveBitmap(bitmap);
                File FilePath;
                // Must match saveBitmap's path: a Documents subfolder from API 29, an external
                // storage root folder before, named from the search text plus "_status.jpeg", e.g.
                // "ab12_status.jpeg". java.io.File collapses the doubled separators, so the older
                // path equals the one written.
                if (Build.VERSION.SDK_INT >= 29) {
                    File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Articulate_Mitra");
                    FilePath = new File(path, searchInput.getText() + "_status" + ".jpeg");
                } else {
                    FilePath = new File(Environment.getExternalStorageDirectory() + "//Articulate_Mitra//" + searchInput.getText() + "_status" + ".jpeg");
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // A plain file URI is attached, which relies on the VM policy set in onCreate.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FilePath));
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } catch (Exception e2) {
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else
            return super.onOptionsItemSelected(item);
    }
    /**
     * Clears the shared list, runs the SQL on the database field, maps each row to a
     * PolicyFullRecord and installs a new adapter; any exception, such as a null connection or
     * non-numeric text reaching calculateBonus, ends the load with an "ERROR :" toast.
     */
    public void loadPolicies(String query)
    {
        try{
            policies.clear();
            Cursor dbcursor = database.rawQuery(query,null);
            while (dbcursor.moveToNext())
            {
                PolicyFullRecord policy = null;
                // Arguments follow cursor columns: name, policy number, plan, term, PPT, SA, then
                // the calculateBonus result as text, then TotalPremium; calculateBonus gets
                // TotalPremium, DOC, Plan and FUPDate in its SA, DOC, Plan and MaturityDate slots.
                policy = new PolicyFullRecord(dbcursor.getString(1), dbcursor.getString(2), dbcursor.getString(3),
                        dbcursor.getString(4), dbcursor.getString(5),dbcursor.getString(6)
                        , calculateBonus(dbcursor.getString(7),dbcursor.getString(8),
                        dbcursor.getString(3),dbcursor.getString(9))+"", "" + dbcursor.getString(7),
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(8)),
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(9)),
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(11)),dbcursor.getString(10),
                        dbcursor.getString(13),dbcursor.getString(0),dbcursor.getString(12),
                        PolicyActivity.convertDateToDisplay(dbcursor.getString(14)),
                        dbcursor.getString(15),dbcursor.getString(16),dbcursor.getString(17));
                policies.add(policy);
            }
            adapter = new PolicyAdapter(policies,context);
            recyclerView.setAdapter(adapter);
        }catch (Exception e)
        {
            Toast.makeText(this, AppUtils.newBuilder("ERROR : ").append(e.toString()).toString(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the whole part of the first argument plus a percentage bonus of it. The bonus
     * applies only when the DOC year is 2014 or later or the plan is 807: 4.5 percent when one
     * year after DOC falls after the last date, otherwise 2.25, and plans 822, 823, 904 and 905
     * use 18. Example: "100000", "2015-03-10", "100", "2035-03-10" gives 2.25 percent, bonus 2250,
     * result 102250; a DOC in 2010 returns 100000. Dates use yyyy-MM-dd.
     */
    public long calculateBonus(String SA,String DOC,String Plan,String MaturityDate) {
        long mBonus = 0;
        Date c, todayDate;
        float mbonperthouS = 0;
        // Parsed before the try, so non-numeric text throws NumberFormatException to the caller
        // instead of being caught here.
        float SAmt = Float.parseFloat(SA);
        SimpleDateFormat userdateformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // myDate and c are parsed from the same DOC string; one feeds the year test, the other
            // the anniversary date.
            Date myDate = userdateformat.parse(DOC);
            Calendar myCal = Calendar.getInstance();
            myCal.setTime(myDate);

            c = userdateformat.parse(DOC);
            todayDate = Calendar.getInstance().getTime();
            Date maturity = userdateformat.parse(MaturityDate);

            if (myCal.get(Calendar.YEAR) >= 2014 || Plan.equals("807")) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(c);
                cal.add(Calendar.YEAR, 1);
                Date nextAnniversary = cal.getTime();

                // Strictly after: an anniversary equal to the last date keeps the 2.25 rate.
                if (nextAnniversary.after(maturity)) {
                    mbonperthouS = (float) 4.5;
                } else {
                    mbonperthouS = (float) 2.25;
                }

                // The cast truncates toward zero, e.g. 12345 at 2.25 percent is 277.76, stored as
                // 277.
                mBonus = (long) (SAmt * (double) mbonperthouS / 100.0);
                // Checked after the 4.5 or 2.25 result and replaces it for these plan codes, even
                // where the anniversary rule chose 4.5.
                if (Plan.equals("822") | Plan.equals("823") | Plan.equals("904") || Plan.equals("905")) {
                    mbonperthouS = 18;
                    mBonus = (long) (SAmt * mbonperthouS / 100);
                }

            }
        } catch (ParseException e) {
            // An unparseable date leaves the bonus at 0, so the method returns just the whole
            // amount.
            e.printStackTrace();
        }
        // Whole-rupee sum assured plus the computed bonus
        return Math.round(mBonus + (long) SAmt);
    }
    /**
     * Writes the bitmap as a quality-100 JPEG named after the current search text into the app
     * folder, returning true only if every step completes; a null bitmap or any I/O error returns
     * false.
     */
    public boolean saveBitmap(Bitmap bm1) {
        boolean imgSaved = false;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Articulate_Mitra");
                // The folder is created on first use; the mkdirs result is not checked, so a
                // failure shows up as the stream constructor throwing.
                if (!path.exists()) {
                    path.mkdirs();
                }
                File FilePath = new File(path, searchInput.getText() + "_status" + ".jpeg");
                // From API 29 an existing file is deleted first; the older branch just overwrites
                // it by opening the stream.
                if (FilePath.exists()) {
                    FilePath.delete();
                }
                FileOutputStream out = new FileOutputStream(FilePath);
                bm1.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } else {
                File file = new File(Environment.getExternalStorageDirectory() + "/Articulate_Mitra");
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream out2 = new FileOutputStream(new File(file, searchInput.getText() + "_status" + ".jpeg"));
                bm1.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                out2.flush();
                out2.close();
            }
            imgSaved = true;
            return imgSaved;
        } catch (Exception e) {
            return imgSaved;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the PDF and share actions handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.status_menu, menu);
        return true;
    }
}
