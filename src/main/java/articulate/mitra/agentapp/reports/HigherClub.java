/*
 * Checks whether one agency's policies meet the premium and commission targets of a chosen
 * higher-club year. onCreate opens the local SQLite file and fills three spinners once the
 * Higherclub and Commissions tables hold enough rows, downloading either table over Retrofit when
 * it does not. Choosing a year, with agency and club type already set, reads the targets and
 * starts ReportTask on a policy query limited to a range of commencement dates. ReportTask turns
 * each policy into an instalment count, premium, commission and bonus, and fills reportRows and
 * the running totals. onPostExecute compares those totals with the targets, and the two build
 * methods lay reportRows out as iText tables.
 */
package articulate.mitra.agentapp.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ClubReportRow;
import app.agent.core.listeners.FabClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.util.AppUtils;

import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import okhttp3.ResponseBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields hold state shared by the spinner listeners, ReportTask and the table builders. Most
 * of them are filled in onCreate or during the selection flow, not in the constructor.
 */
public class HigherClub extends AppCompatActivity {
    public Spinner agencySpinner, clubTypeSpinner, clubYearSpinner;
    /**
     * ReportTask.onPreExecute sets this from the club type spinner. doInBackground and
     * buildSummaryReport read it to decide whether bonus applies, while buildClubReport reads the
     * spinner itself.
     */
    public String clubType = "";
    /**
     * Each list starts with a prompt at position 0 and is followed by query rows, so a spinner
     * position indexes straight into its list and position 0 means nothing is chosen. agencyNames
     * fills the agency spinner, but the chosen code is read from agencyIds at that same position.
     */
    public ArrayList<String> agencyNames, agencyIds, clubTypes, clubYears;
    /**
     * Months between instalments. countPeriods and countPeriodsInYear read it through their
     * HigherClub argument, and ReportTask sets it for each policy before calling them. After a run
     * it keeps the last policy's value.
     */
    public int periodMonths = 12;

    public Context context;
    public SQLiteDatabase database;

    /**
     * policyQuery holds the last query passed to ReportTask. totalPremium and totalCommission are
     * whole-number running totals kept as strings; they are reset to "0" before each task and
     * parsed and rewritten once per policy.
     */
    public String policyQuery = "", totalPremium = "0", totalCommission="0";
    public LinearLayout statusLayout;

    public ProgressDialog progressDialog;
    /**
     * ReportTask replaces this list only when its query returns at least one policy. Policies
     * whose counted premium is zero are left out of it.
     */
    public ArrayList<ClubReportRow> reportRows;
    public TextView premiumRequiredView, premiumAchievedView,
            premiumDiffView, premiumStatusView, commissionRequiredView,
            commissionAchievedView,commissionDiffView, commissionStatusView;

    public FloatingActionButton actionButton;

    /**
     * Creates a DataHelper with this activity and keeps no reference to it. Views and the database
     * are set up later, in onCreate.
     */
    public HigherClub() {
        new DataHelper(this);
    }

    /**
     * Binds the list to the spinner with the platform's simple item layouts and selects entry 0,
     * which is the prompt. An empty list leaves the spinner with no adapter; queryList returns one
     * when its query throws.
     */
    public final void fillSpinner(ArrayList<String> spinnerTexts, Spinner spinner) {
        if (spinnerTexts.size() > 0) {

            ArrayAdapter<String> arrayAdapter;
            arrayAdapter = new ArrayAdapter<String>(HigherClub.this, android.R.layout.simple_spinner_item, spinnerTexts);
            arrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spinner.setAdapter(arrayAdapter);
            spinner.setSelection(0);
        }
    }

    /**
     * Wires the views and opens the database. The spinners are filled here only when both
     * reference tables already hold enough rows. Otherwise the data check starts a download, and
     * the download's callback repeats the check and calls setupSpinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_higher);

        // When there is no action bar, requireNonNull throws and the error is swallowed, so the
        // screen still opens, without the up arrow.
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        setTitle("Higher Club Status");

        premiumRequiredView = findViewById(R.id.txt_preq);
        premiumAchievedView = findViewById(R.id.txt_pach);
        premiumDiffView = findViewById(R.id.txt_pdiff);
        premiumStatusView = findViewById(R.id.txt_pstatus);
        commissionRequiredView = findViewById(R.id.txt_creq);
        commissionAchievedView = findViewById(R.id.txt_cach);
        commissionDiffView = findViewById(R.id.txt_cdiff);
        commissionStatusView = findViewById(R.id.txt_cstatus);

        LinearLayout layoutAgency = findViewById(R.id.layout_agency);
        agencySpinner = findViewById(R.id.spAgencyname);
        clubTypeSpinner = findViewById(R.id.spclubtype);
        clubYearSpinner = findViewById(R.id.spclubyear);
        statusLayout = findViewById(R.id.layout_status);
        mainLayout = findViewById(R.id.lay_main);

        // The status panel and the share button stay hidden until a complete agency, type and year
        // selection starts a report.
        statusLayout.setVisibility(View.GONE);

        actionButton = findViewById(R.id.floatingActionButton);
        actionButton.bringToFront();
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new FabClickListener(this));

        context = HigherClub.this;

        try {
            // Opens the app's datafile.sqlite read-write (flag 0). If this fails, database stays
            // null, every later query throws inside its own try, and the data checks below fall
            // through to downloading.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
            }
        }
        try {
            // The && stops after hasHigherClubData when it returns false. The Commissions check,
            // and its download, then wait until the Higherclub download finishes and repeats this
            // test.
            if (hasHigherClubData() && hasCommissionData()) {
                setupSpinners();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Moves a yyyy-MM-dd date by num days ("d"), months ("m") or years ("y" or "yyyy") and returns
     * it in the same format. Inputs containing "All", "0000-00-00" or "9999-99-99" give "0", and
     * so do dates that cannot be parsed. An unknown type returns the date unchanged. Example:
     * ("m", 6, "2022-08-31") gives "2023-02-28", because Calendar clamps to the last day of the
     * shorter month.
     */
    public static String addToDate(String type, int num, String inputDate) {
        if (!(inputDate.contains("All") || inputDate.contains("0000-00-00") || inputDate.contains("9999-99-99"))) {
            String myFormatString = "yyyy-MM-dd";

            SimpleDateFormat sdf = new SimpleDateFormat(myFormatString);
            Calendar c1 = Calendar.getInstance(); // today

            try {
                c1.setTime(sdf.parse(inputDate));

                if (type.equals("d")) {
                    c1.add(Calendar.DATE,num);
                }
                if (type.equals("m")) {
                    c1.add(Calendar.MONTH,num);
                }
                if ((type.equals("yyyy")) || type.equals("y")) {
                    c1.add(Calendar.YEAR,num);
                }
                String output = sdf.format(c1.getTime());
                return output;
            } catch (ParseException e) {
                return "0";
            }

        }
        return "0";
    }

    /**
     * Builds a Date from the year, month and day parts split on '-', keeping the current time of
     * day. If a part is missing or is not a number, the fields set before the failure stay and the
     * rest remain from now. "0", which addToDate returns on failure, has no third part, so it
     * yields the current instant; that ends the period loops below.
     */
    public static Date parseDate(String inputDateStr) {
        String[] inputDateArray;
        Date inputDate;

        Calendar calendar = Calendar.getInstance();//get current date time with Calendar()

        try{
            inputDateArray = inputDateStr.split("-");
            calendar.set(Calendar.DATE, Integer.parseInt(inputDateArray[2]));
            // Calendar months start at 0, so "03" is set as 2, which is March.
            calendar.set(Calendar.MONTH, Integer.parseInt(inputDateArray[1])-1);
            calendar.set(Calendar.YEAR, Integer.parseInt(inputDateArray[0]));
        } catch (Exception exx){
        }

        inputDate = calendar.getTime();
        return inputDate;
    }

    // Counts the instalments due before both dates and today that fall in the check date's year
    public static int countPeriodsInYear(HigherClub hg, String startDate, String checkDate, String addDate) {
        // Walks instalment dates from addDate in steps of hg.periodMonths. It stops at the first
        // date that is not strictly before all of checkDate, startDate and the current time, and
        // counts only steps in checkDate's year. Example, with today later than all these dates:
        // addDate 2021-10-10, 6 months, checkDate 2023-10-10, startDate 2024-04-10. The steps
        // 2021-10-10, 2022-04-10 and 2022-10-10 are outside 2023, 2023-04-10 counts, and
        // 2023-10-10 ends the loop, giving 1.
        int ans = 0;
        try {
            Calendar c = Calendar.getInstance();
            Date inputd = parseDate(addDate);
            Date inpuls = parseDate(startDate);
            Date cheks = parseDate(checkDate);
            Date cdate = c.getTime();

            // Every date carries the time of day at which it was parsed. A step re-parsed inside
            // the loop is never earlier in the day than checkDate, startDate or the current time
            // taken above. So a step that lands exactly on any of them ends the loop rather than
            // being counted.
            while (cheks.after(inputd) && cdate.after(inputd) && inpuls.after(inputd)) {
                // getYear returns the year minus 1900 for both dates, so this equality compares
                // calendar years.
                if (inputd.getYear() == cheks.getYear()){
                    ans = ans+1;
                }
                // If addDate cannot be stepped, it becomes "0" and parseDate returns the current
                // instant. The current time captured before the loop is not after that instant, so
                // the loop stops.
                addDate = addToDate("m", hg.periodMonths, addDate);
                inputd = parseDate(addDate);
            }
        } catch (Exception inr) {
        }
        return ans;
    }

    // Counts the instalments due before both dates and today
    public static int countPeriods(HigherClub hg, String startDate, String checkDate, String addDate) {

        // Uses the same walk as countPeriodsInYear, but every step counts whatever its year.
        // Example, with today later: addDate 2023-02-15, 3 months, checkDate 2023-12-31, startDate
        // 2023-07-01. The steps 2023-02-15 and 2023-05-15 count, and 2023-08-15 is not before
        // startDate, giving 2. With startDate 2024-02-15, the steps through 2023-11-15 give 4.
        int ans = 0;
        try {
            Calendar c = Calendar.getInstance();
            Date inputd = parseDate(addDate);
            Date inpuls = parseDate(startDate);
            Date cheks = parseDate(checkDate);
            Date cdate = c.getTime();

            while (cheks.after(inputd) && cdate.after(inputd) && inpuls.after(inputd)) {
                ans = ans+1;
                addDate = addToDate("m", hg.periodMonths, addDate);
                inputd = parseDate(addDate);
            }
        } catch (Exception inr) {
        }
        return ans;
    }

    /**
     * Returns {first-year rate, bonus rate} as strings from the Commissions rows for planNo whose
     * frmTerm to toTerm range, cast to integers, takes in term. A pay mode containing "SGL" is
     * looked up with term "1". If no row matches, the table is missing or the query throws, both
     * values stay "0.0".
     */
    public static String[] lookupCommission(HigherClub hg, String planNo, String term, String firstPayMode) {
        String commissionRate = "0.0", bonusRate = "0.0";
        if (firstPayMode.contains("SGL")) {
            term = "1";
        }
        try {
            Cursor cursor1 = hg.database.rawQuery("Select Distinct firstyear,bonusComn from Commissions where planno = ? and cast(frmTerm  as INTEGER)<= ? and cast(toTerm  as INTEGER)>= ?", new String[]{planNo, term, term});

            if (cursor1 != null) {
                // Each matching row overwrites the pair, so when several rows match, only the last
                // row read is returned.
                while (cursor1.moveToNext()) {
                    try {
                        commissionRate = cursor1.getString(0);
                        bonusRate = cursor1.getString(1);
                    } catch (Exception e) {

                    }
                }
                cursor1.close();
            }
        } catch (Exception e) {

        }
        return new String[]{commissionRate, bonusRate};
    }

    /**
     * Builds the agency spinner labels as "LoginID - (Name)" after a "Select Your Agency" prompt.
     * The prompt is added only after rawQuery succeeds, so a failing query returns an empty list.
     */
    public ArrayList<String> loadAgencies() {
        ArrayList<String> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("Select Distinct LoginID, Name from AGENTLOGIN ", null);
            list.add("Select Your Agency");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        boolean exists = false;
                        for (int j = 0; j < list.size(); j++) {
                            // This is a substring test against every label already added. A
                            // LoginID is skipped when it appears anywhere inside one of them, for
                            // example "12" once "3124 - (A)" is present; the same ID under a
                            // second name is also listed only once.
                            if (list.get(j).contains(cursor.getString(0))) {
                                exists = true;
                            }
                        }
                        if (!exists) {
                            list.add(cursor.getString(0) + " - (" + cursor.getString(1) + ")");
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Err" + e.getMessage());
        }
        return list;
    }

    /**
     * Returns firstText followed by column 0 of each row of query. firstText is added only after
     * rawQuery succeeds, so a query on a table that does not exist yet yields an empty list, and
     * setupSpinners then attaches no listener for that spinner.
     */
    public ArrayList<String> queryList(String query, String firstText) {
        ArrayList<String> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            list.add(firstText);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        list.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            System.out.println("Err" + e.getMessage());
        }
        return list;
    }

    /**
     * Loads the four lists, fills the three spinners and attaches listeners that chain together.
     * Changing the agency resets type and year to their prompts, and changing the type resets the
     * year. Only choosing a year while all three are set runs the target lookup and ReportTask.
     * Each listener is attached only when its list is non-empty. This runs from onCreate and again
     * from either download callback.
     */
    public final void setupSpinners() {
        try {
            agencyIds = queryList("Select Distinct LoginID from AGENTLOGIN ", "Select Agency");
            clubTypes = queryList("Select Distinct club from Higherclub ", "Select Club Type");
            clubYears = queryList("Select Distinct year from Higherclub ", "Select Club Year");
            agencyNames = loadAgencies();
            fillSpinner(agencyNames,agencySpinner);
            fillSpinner(clubTypes,clubTypeSpinner);
            fillSpinner(clubYears,clubYearSpinner);

            if (clubYears.size() > 0) {
                clubYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long id) {

                        // Every year change first hides the panel and the share button, so old
                        // figures are not shown while a new report is pending or after a prompt is
                        // chosen.
                        actionButton.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                        if (pos != 0) {
                            try {
                                if (agencySpinner.getSelectedItemPosition() == 0) {
                                    Toast.makeText(context, "First select your Agency Code!!!", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (clubTypeSpinner.getSelectedItemPosition() == 0) {
                                        Toast.makeText(context, "First select your Club Type!!!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (clubYearSpinner.getSelectedItemPosition() == 0) {
                                            Toast.makeText(context, "First select your Club Year!!!", Toast.LENGTH_SHORT).show();
                                        } else {

                                            statusLayout.setVisibility(View.VISIBLE);
                                            actionButton.setVisibility(View.VISIBLE);
                                            String targetYear = clubYears.get(clubYearSpinner.getSelectedItemPosition());
                                            // The chosen year is the target year, and policies
                                            // come from the two years before it. Example: club
                                            // year 2024 gives searchYear 2023 and afterYear 2022,
                                            // so DOC must lie between '2022-06-01' and
                                            // '2023-12-31'. A year that is not a number throws,
                                            // and the outer catch ends the handler.
                                            String searchYear = String.valueOf(Integer.parseInt(targetYear)-1);

                                            String type = clubTypes.get(clubTypeSpinner.getSelectedItemPosition());
                                            // Reads the targets for this club and year, using only
                                            // the first row. With no row nothing more happens,
                                            // although the panel is already visible.
                                            Cursor cur = database.rawQuery("Select Distinct premium, commission from Higherclub where club=? and year=? ", new String[]{type, targetYear});
                                            if (cur != null) {
                                                if (cur.moveToFirst()) {

                                                    // get POLCIES by QUERY
                                                    String agencyCode=  agencyIds.get(agencySpinner.getSelectedItemPosition());
                                                    // The targets are written as bare numbers, the
                                                    // differences are zeroed and the totals reset,
                                                    // because onPostExecute parses these views before
                                                    // adding the ₹ prefix. Rewriting them here also
                                                    // removes the prefix left by an earlier run.
                                                    premiumRequiredView.setText(cur.getString(0));
                                                    premiumDiffView.setText("0");
                                                    commissionDiffView.setText("0");
                                                    commissionRequiredView.setText(cur.getString(1));
                                                    totalPremium = "0";

                                                    totalCommission = "0";

                                                    String afterYear = String.valueOf(Integer.parseInt(searchYear)-1);
                                                    // Joins the policies to their life-assured member
                                                    // rows for the chosen agency, ordered by DOC.
                                                    // ReportTask reads the columns by index: 1 name, 2
                                                    // policy number, 3 plan, 4 term, 5 PPT, 7 premium, 8
                                                    // DOC, 9 FUP date, 10 pay mode, 12 mobile.
                                                    policyQuery = "Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN '" + afterYear + "-06-01' AND '" + searchYear + "-12-31' and Agency_Primekey ='" + agencyCode + "' order by DOC";
                                                    cur.close();
                                                    // The targets cursor is closed before the task
                                                    // starts. The task runs its own query on the same
                                                    // database object.
                                                    new ReportTask().execute(new String[]{policyQuery});
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });
            }

            if (clubTypes.size() > 0) {
                clubTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int pos, long id) {
                        // A new type hides the results, and resetting the year to its prompt means
                        // a year must be chosen again, which is what starts a new report.
                        actionButton.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                        if (clubYears.size() > 0) {
                            clubYearSpinner.setSelection(0);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }

            if (agencyNames.size() > 0) {
                agencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View arg1, int pos, long id) {

                        agencySpinner.setSelection(pos);

                        // A new agency hides the results and resets type and year, so a report
                        // never combines the new agency with the earlier choices. Choosing the
                        // prompt also shows a toast.
                        actionButton.setVisibility(View.GONE);
                        statusLayout.setVisibility(View.GONE);
                        if (pos == 0) {
                            Toast.makeText(context, "First select your Agency!!!", Toast.LENGTH_SHORT).show();
                        }

                        if (clubTypes.size() > 0){
                            clubTypeSpinner.setSelection(0);
                            clubYearSpinner.setSelection(0);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });
            }

        } catch (Exception e) {

        }

    }

    /**
     * Treats Higherclub as loaded only when it holds more than 10 rows. With 10 or fewer, or when
     * the query throws because the table is missing, it starts fetchHigherClubs and returns false.
     * The download is asynchronous, so false only means setup has to wait for its callback.
     */
    public final boolean hasHigherClubData() {
        boolean has = false;
        try {
            Cursor cursor = database.rawQuery("Select * from Higherclub ", null);
            if (cursor != null) {
                if (cursor.getCount() > 10) {
                    has = true;
                } else {
                    fetchHigherClubs();
                }
                cursor.close();
            }
        } catch (Exception e) {
            fetchHigherClubs();
        }
        return has;
    }

    /**
     * Follows the same pattern for Commissions, with a threshold of more than 100 rows; otherwise
     * it starts fetchCommissions.
     */
    public final boolean hasCommissionData() {
        boolean has = false;
        try {
            Cursor cursor = database.rawQuery("Select * from Commissions ", null);
            if (cursor != null) {
                if (cursor.getCount() > 100) {
                    has = true;
                } else {
                    fetchCommissions();
                }
                cursor.close();
            }
        } catch (Exception e) {
            fetchCommissions();
        }
        return has;
    }


    /**
     * Downloads the commission rates and rewrites Commissions, then repeats both data checks and
     * fills the spinners when both pass. Nothing happens without a connection. The reply's JSON
     * must have status "true", message "success" and a data array of more than one entry; any
     * other reply leaves the table as it was and only closes the dialog.
     */
    public final void fetchCommissions() {
        PolicyActivity mainActivity = new PolicyActivity();
        if (mainActivity.isInternetAvailable(context)) {

            // The dialog cannot be cancelled, so the screen stays blocked until onResponse,
            // onFailure or the catch below dismisses it.
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Please wait..");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();

            try {
                // The value named license, the token and two URL parts come from the "data"
                // preferences under the keys "why", "token", "ask" and "your". The service address
                // is the "ask" value followed by the "your" value, and the token is sent as a
                // Bearer header.
                SharedPreferences sharedPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String license = sharedPref.getString("why", null);
                String token = sharedPref.getString("token", null);
                String BASE = sharedPref.getString("ask", null);
                String refs = sharedPref.getString("your", null);

                ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(BASE + refs, context).create(ApiService.class);
                Call<ResponseBody> call = apiService.getCommissionRate("Bearer " + token, license);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                String res = response.body().string();
                                JSONObject jsonObject = new JSONObject(res);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equals("true")) {
                                    if (message.equals("success")) {
                                        String data = jsonObject.getString("data");
                                        if (!data.equals("null")) {
                                            JSONArray array = new JSONArray(data);
                                            // An array with one entry or none is ignored, so the
                                            // existing table survives an almost empty reply.
                                            if (array.length() > 1) {

                                                try {
                                                    // CREATE TABLE throws when the table already exists.
                                                    // The error is swallowed and the existing table is
                                                    // reused.
                                                    String createDbQuery = "CREATE TABLE Commissions (planno TEXT,crid TEXT,frmTerm TEXT,toTerm TEXT,firstyear TEXT,secoundyear TEXT,fourthyear TEXT,lastyear TEXT,bonusComn TEXT,remarks TEXT)";
                                                    database.execSQL(createDbQuery);
                                                } catch (Exception e) {

                                                }

                                                try {
                                                    // The reply replaces the table: old rows are deleted
                                                    // first, and an exception part-way through leaves
                                                    // only the rows inserted before it.
                                                    database.execSQL("Delete From Commissions");
                                                    for (int i = 0; i < array.length(); i++) {
                                                        JSONObject jOBB = array.getJSONObject(i);
                                                        String crid = jOBB.getString("CRId");
                                                        String planno = jOBB.getString("PlanNo");
                                                        String ppt = jOBB.getString("ppt1");
                                                        String ppt2 = jOBB.getString("ppt2");
                                                        String firstyear = jOBB.getString("FirstYear");
                                                        String secoundyear = jOBB.getString("SecondYear");
                                                        String fourthyear = jOBB.getString("FouthYear");
                                                        String lastyear = jOBB.getString("LastYear");
                                                        String bonusComn = jOBB.getString("Bonus");
                                                        String remarks = jOBB.getString("Remark");
                                                        // ppt1 and ppt2 become the frmTerm and toTerm bounds
                                                        // that lookupCommission checks term against. Values
                                                        // are bound in the order of the column list written
                                                        // here, which differs from the column order in
                                                        // CREATE TABLE.
                                                        database.execSQL("insert into Commissions (planno, crid, frmTerm, toTerm, firstyear, secoundyear, remarks, fourthyear, bonusComn, lastyear) values(?,?,?,?,?,?,?,?,?,?)", new Object[]{planno, crid, ppt, ppt2, firstyear, secoundyear, remarks, fourthyear, bonusComn, lastyear});
                                                    }
                                                    progress.dismiss();
                                                    // Re-running both checks lets a missing Higherclub
                                                    // table start its own download. Once both tables are
                                                    // large enough, the spinners are filled.
                                                    if (hasHigherClubData() && hasCommissionData()) {
                                                        setupSpinners();
                                                    }
                                                } catch (Exception e) {
                                                    try {
                                                        progress.dismiss();
                                                    } catch (Exception ex) {
                                                    }
                                                }


                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    progress.dismiss();
                                } catch (Exception ex) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progress.dismiss();
                    }
                });
            } catch (Exception e) {
                progress.dismiss();
            }
        }
    }

    /**
     * Follows the same flow as fetchCommissions for the club target table, using getHigherClub. On
     * success it replaces Higherclub and repeats both checks. That repeat is also where a missing
     * Commissions table first gets downloaded, when onCreate stopped at the Higherclub check.
     */
    public final void fetchHigherClubs() {
        PolicyActivity mainActivity = new PolicyActivity();
        if (mainActivity.isInternetAvailable(context)) {
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Please wait..");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();

            try {
                SharedPreferences sharedPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String license = sharedPref.getString("why", null);
                String token = sharedPref.getString("token", null);
                String BASE = sharedPref.getString("ask", null);
                String refs = sharedPref.getString("your", null);

                ApiService apiService = app.util.helper.BitmapUtils.buildRetrofit(BASE + refs, context).create(ApiService.class);
                Call<ResponseBody> call = apiService.getHigherClub("Bearer " + token, license);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progress.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                String res = response.body().string();
                                JSONObject jsonObject = new JSONObject(res);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equals("true")) {
                                    if (message.equals("success")) {
                                        String data = jsonObject.getString("data");
                                        if (!data.equals("null")) {
                                            JSONArray array = new JSONArray(data);
                                            if (array.length() > 1) {
                                                try {
                                                    // Only primekey, club, commission, premium and year
                                                    // are filled below; cfactor, converionf and remarks
                                                    // stay null.
                                                    String createDbQuery = "CREATE TABLE Higherclub (primekey TEXT,club TEXT,commission TEXT,premium TEXT,year TEXT,cfactor TEXT,converionf TEXT,remarks TEXT)";
                                                    database.execSQL(createDbQuery);
                                                } catch (Exception e) {

                                                }

                                                try {

                                                    database.execSQL("Delete From Higherclub");
                                                    for (int i = 0; i < array.length(); i++) {

                                                        JSONObject jOBB = array.getJSONObject(i);
                                                        String primekey = jOBB.getString("HCId");
                                                        String club = jOBB.getString("ClubType");
                                                        String commission = jOBB.getString("Commission");
                                                        String premium = jOBB.getString("Premium");
                                                        String year = jOBB.getString("ClubYear");
                                                        // club and year supply the spinner lists. premium
                                                        // and commission are the targets read when a year is
                                                        // chosen.
                                                        database.execSQL("insert into Higherclub (primekey, club, commission, premium, year) values(?,?,?,?,?)", new Object[]{primekey, club, commission, premium, year});

                                                    }
                                                    progress.dismiss();
                                                    if (hasHigherClubData() && hasCommissionData()) {
                                                        setupSpinners();
                                                    }
                                                } catch (Exception e) {


                                                    try {

                                                        progress.dismiss();
                                                    } catch (Exception ex) {

                                                    }
                                                }


                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {


                                try {
                                    progress.dismiss();
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progress.dismiss();
                    }
                });

            } catch (Exception e) {

                progress.dismiss();
            }
        }
    }

    /**
     * The root layout, found in onCreate; the share action passes it to DataHelper.shareImage.
     */
    public RelativeLayout mainLayout;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * Share passes mainLayout to DataHelper.shareImage with a file name built from the chosen type
     * and year, for example "MDRT2024.jpeg". While prompts are still selected, the name is built
     * from the prompt texts. Any exception is shown in a toast. Home closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share) {
            try {
                String targetYear = clubYears.get(clubYearSpinner.getSelectedItemPosition());
                String type = clubTypes.get(clubTypeSpinner.getSelectedItemPosition());

                String filePath = type + targetYear + ".jpeg";
                DataHelper.shareImage(context, filePath, mainLayout);

            } catch (Exception exx) {
                Toast.makeText(context, "Error is : " + exx.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a 14-column iText table from reportRows: a title, 14 header cells, 14 cells per row
     * and, when there are rows, a totals row. The spinners must still hold the choices used by the
     * last ReportTask, and reportRows must have been set by a task that found policies. A club
     * type other than MDRT only shows a toast; the table is still built, bonus columns included.
     */
    public PdfPTable buildClubReport() {

        String clubType = clubTypes.get(clubTypeSpinner.getSelectedItemPosition());
        if (!clubType.equalsIgnoreCase("MDRT")) {
            Toast.makeText(context, "Kindly recheck Club Status!!!", Toast.LENGTH_SHORT).show();
        }

        // Relative widths, one per column. The 14 entries fix the column count, so every row must
        // add exactly 14 cells for the table to stay aligned.
        float[] pointColumnWidths = { 4, 10, 7, 7.5f, 7, 9, 7, 7, 7, 7, 7, 7.5f, 6, 6};
        PdfPTable table = new PdfPTable(pointColumnWidths);

        table.setWidthPercentage(100);

        String clubYear = clubYears.get(clubYearSpinner.getSelectedItemPosition());

        PdfPCell cell = new PdfPCell(new Phrase(new Phrase("Higher Club - " + clubType + "(" + clubYear + ") Policy Report",AppUtils.coloredFont(0x3d, 0x51, 0xb5,"Helvetica-Bold", 12))));

        // Horizontal 1 and vertical 5 are iText's codes for centre and middle alignment; the data
        // cells below use 0, which is left.
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        cell.setColspan(14);
        cell.setPadding(10f);

        table.addCell(cell);

        int rps = reportRows.size();
        String cellText;
        cell.setColspan(13);
        cell.setRowspan(rps+1);

        cellText = "SrNo";

        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));

        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cellText = "Name";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Agency";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Mobile No";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Policy No";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "P/T/P/Mode";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "DOC";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Premium";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Inst.";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Total";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cellText = "Comm. Rate";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Commission";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cellText = "Bonus Rate";

        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);

        table.addCell(cell);


        cellText = "Bonus";

        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        // Each row's total, commission and bonus strings are parsed and summed while its cells are
        // added. A row string that is not a number throws out of this method.
        if (rps > 0) {
            double rB = 0, rC = 0, rT = 0;
            for (int j = 0; j < reportRows.size(); j++) {
                double x3 = Double.parseDouble(reportRows.get(j).bonus);
                rB = rB + x3;
                double x2 = Double.parseDouble(reportRows.get(j).commission);
                rC = rC + x2;
                double x = Double.parseDouble(reportRows.get(j).total);
                rT = rT + x;

                // SrNo counts from 1 by position in reportRows.
                cellText = String.valueOf((j+1));
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).name;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).agency;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).mobile;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).policyNo;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                String planNo = reportRows.get(j).plan;
                String term = reportRows.get(j).term;
                String ppt = reportRows.get(j).ppt;
                String payMode = reportRows.get(j).payMode;

                cellText = planNo + "/" + term + "/" + ppt + "/" + payMode;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                // DOC is held as yyyy-MM-dd, the form ReportTask splits on '-', and
                // PolicyActivity.convertDateToDisplay converts it for printing.
                String doc = PolicyActivity.convertDateToDisplay(reportRows.get(j).doc);
                cellText = doc;

                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).premium;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).installments;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).total;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).commRate;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).commission;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).bonusRate;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).bonus;
                cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);
            }

            // Seven blank cells fill the first seven columns, so each sum lands in its own column:
            // premium under Total, commission under Commission and bonus under Bonus, with its
            // label in the column before it.
            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);


            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Total";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Premium";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            // Math.round returns a long, so the sum prints with no decimals.
            cellText = String.valueOf(Math.round(rT));
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Comm.";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = String.valueOf(Math.round(rC));
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);


            cellText = "Bonus";
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = String.valueOf(Math.round(rB));
            cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

        }
        return table;
    }

    /**
     * Builds a 12-column variant whose header and totals row have no bonus columns. The title and
     * the MDRT test use the clubType field set by ReportTask.onPreExecute, not the spinner; the
     * year still comes from the spinner. For MDRT, the loop also adds bonus rate and bonus cells
     * to each row.
     */
    public PdfPTable buildSummaryReport() {
        // The 12 widths set the column count; the header and the totals row each add 12 cells.
        float[] pointColumnWidths = { 4, 12, 8, 8, 10, 9, 8, 8, 8, 8, 8, 8};
        PdfPTable table = new PdfPTable(pointColumnWidths);

        table.setWidthPercentage(100);

        String clubYear = clubYears.get(clubYearSpinner.getSelectedItemPosition());

        PdfPCell cell = new PdfPCell(new Phrase(new Phrase("Higher Club - " + clubType + "(" + clubYear + ") Policy Report",AppUtils.coloredFont(0x3d, 0x51, 0xb5,"Helvetica-Bold", 12))));

        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        cell.setColspan(12);
        cell.setPadding(10f);

        table.addCell(cell);


        int rps = reportRows.size();
        String cellText;
        cell.setColspan(11);
        cell.setRowspan(rps+1);

        cellText = "SrNo";

        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));

        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cellText = "Name";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Agency";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Mobile No";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Policy No";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "P/T/P/Mode";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "DOC";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Premium";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Inst.";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Total";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        cellText = "Comm. Rate";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);


        cellText = "Commission";
        cell = new PdfPCell(new Phrase(cellText,FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setHorizontalAlignment(1);
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setUseAscender(true);
        table.addCell(cell);

        if (rps > 0) {
            double rC = 0, rT = 0;
            for (int j = 0; j < reportRows.size(); j++) {

                double x2 = Double.parseDouble(reportRows.get(j).commission);
                rC = rC + x2;
                double x = Double.parseDouble(reportRows.get(j).total);
                rT = rT + x;

                cellText = String.valueOf((j + 1));
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).name;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).agency;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).mobile;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).policyNo;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                String planNo = reportRows.get(j).plan;
                String term = reportRows.get(j).term;
                String ppt = reportRows.get(j).ppt;
                String payMode = reportRows.get(j).payMode;

                cellText = planNo + "/" + term + "/" + ppt + "/" + payMode;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                String doc = PolicyActivity.convertDateToDisplay(reportRows.get(j).doc);
                cellText = doc;

                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).premium;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                cellText = reportRows.get(j).installments;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).total;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).commRate;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);


                cellText = reportRows.get(j).commission;
                cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                cell.setHorizontalAlignment(0);
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setUseAscender(true);
                table.addCell(cell);

                if (clubType.equalsIgnoreCase("mdrt")) {
                    cellText = reportRows.get(j).bonusRate;
                    cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment(5);
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);


                    cellText = reportRows.get(j).bonus;
                    cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
                    cell.setHorizontalAlignment(0);
                    cell.setVerticalAlignment(5);
                    cell.setPadding(5);
                    cell.setUseAscender(true);
                    table.addCell(cell);
                }
            }

            // Seven blank cells put the premium total under Total and the commission total under
            // Commission, with each label in the column before it.
            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);


            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Total";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Premium";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = String.valueOf(Math.round(rT));
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = "Commission";
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica-Bold", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);

            cellText = String.valueOf(Math.round(rC));
            cell = new PdfPCell(new Phrase(cellText, FontFactory.getFont("Helvetica", 8)));
            cell.setHorizontalAlignment(0);
            cell.setVerticalAlignment(5);
            cell.setPadding(5);
            cell.setUseAscender(true);
            table.addCell(cell);
        }
        return table;
    }

    /**
     * An AsyncTask that runs the policy query off the main thread and computes each policy's
     * counted premium, commission and bonus. onPreExecute runs first, capturing clubType and
     * showing progressDialog. doInBackground fills reportRows and the two totals. onPostExecute,
     * on the main thread, compares the totals with the targets shown in the views. The background
     * part also reads spinner positions and the shared periodMonths field.
     */
    public class ReportTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            try {

                // The single parameter is the query string array built by the year listener.
                String query = ((String[]) params)[0];
                Cursor cursor = database.rawQuery(query, null);

                // With no matching policies, reportRows keeps whatever it held before and the
                // totals stay at the "0" set by the listener.
                if (cursor.getCount() > 0) {
                    // A new list is made for each run, so rows from an earlier selection never mix
                    // with this one. clear on a new list does nothing.
                    reportRows = new ArrayList<ClubReportRow>();
                    try {
                        reportRows.clear();
                    } catch (Exception cst) {
                    }
                    int i = 0;
                    while (cursor.moveToNext()) {
                        // A row that throws, such as one with no pay mode, adds nothing and the load
                        // goes on with the next.
                        try {
                            String name = cursor.getString(1);
                            String mobile = cursor.getString(12);
                            String policyNo = cursor.getString(2);
                            String ppt = cursor.getString(5);
                            String fupDate = cursor.getString(9);
                            String doc = cursor.getString(8);
                            String payMode = cursor.getString(10);
                            String plan = cursor.getString(3);
                            String term = cursor.getString(4);
                            String premiumStr = cursor.getString(7);
                            // currentYear is the year before the club year, the later of the two
                            // DOC years in the query. Example: club year 2024 gives "2023".
                            String currentYear = String.valueOf(Integer.parseInt(clubYears.get(clubYearSpinner.getSelectedItemPosition())) - 1);

                            // installments stays "0" for modes the branches below do not handle.
                            // preamount is then zero, and the policy adds nothing and is kept out
                            // of reportRows.
                            String installments = "0";
                            Double preamount;
                            // A null or non-numeric premium or rate throws, and this policy adds
                            // nothing.
                            Double premium = Double.parseDouble(premiumStr);
                            Double commission, bonus = 0.0;
                            String[] lookup = lookupCommission(HigherClub.this, plan, term, payMode);
                            // Rates are divided by 100 here and multiplied back for display, so a
                            // stored "2.5" becomes 0.025.
                            Double commissionRate = Double.parseDouble(lookup[0]) / 100;
                            Double bonusRate = Double.parseDouble(lookup[1]) / 100;

                            String[] docSplit = doc.split("-");
                            // DOC is split into year, month and day. Given the query range, a year
                            // other than currentYear is the year before it. In that branch, yearly
                            // and single-premium policies keep "0" instalments.
                            if (!currentYear.equals(docSplit[0])) {
                                // Policy started in an earlier year: count only the instalments falling in the current year
                                if (payMode.contains("HLY") || payMode.contains("QLY") || payMode.contains("MLY")) {
                                    // The check date is the policy's DOC anniversary in
                                    // currentYear; DOC 2022-10-10 with currentYear 2023 gives
                                    // "2023-10-10". Instalments on or after that day are not
                                    // counted.
                                    String str = currentYear + "-" + docSplit[1] + "-" + docSplit[2];
                                    if (payMode.contains("HLY")) {
                                        periodMonths = 6;
                                    } else if (payMode.contains("QLY")) {
                                        periodMonths = 3;
                                    } else if (payMode.contains("MLY")) {
                                        periodMonths = 1;
                                    }
                                    // Example: DOC 2022-10-10, half-yearly, FUP date 2024-04-10,
                                    // with today later. 2023-04-10 is the only step in 2023 before
                                    // the anniversary, giving 1 instalment.
                                    int nD = countPeriodsInYear(HigherClub.this, fupDate, str, doc);
                                    installments = String.valueOf(nD);
                                }

                                // Example: premium 5000 and 1 instalment give a preamount of 5000.
                                // A 20% rate (0.2) gives a commission of 1000, and for MDRT a 10%
                                // bonus rate adds 100.
                                preamount = premium * Double.parseDouble(installments);
                                commission = preamount * commissionRate;
                                if (clubType.equalsIgnoreCase("MDRT")) {
                                    bonus = commission * bonusRate;
                                }

                            } else {
                                // Policies that started in currentYear count instalments from DOC
                                // up to 31 December of that year; the FUP date and today also end
                                // the count.
                                String str = currentYear + "-" + "12-31";
                                if (payMode.contains("SGL")) {
                                    periodMonths = 12;
                                    // Single premium counts as a fixed 0.06 instalment, so a
                                    // premium of 100000 gives a preamount of 6000.
                                    installments = "0.06";
                                } else {
                                    // Example: DOC 2023-02-15, quarterly, FUP date 2023-07-01
                                    // gives 2. A yearly policy started in 2023 gives 1 when DOC is
                                    // before both its FUP date and today.
                                    if (payMode.contains("YLY")) {
                                        periodMonths = 12;
                                        int nD = countPeriods(HigherClub.this, fupDate, str, doc);
                                        installments = String.valueOf(nD);
                                    } else if (payMode.contains("HLY")) {
                                        periodMonths = 6;
                                        int nD = countPeriods(HigherClub.this, fupDate, str, doc);
                                        installments = String.valueOf(nD);
                                    } else if (payMode.contains("QLY")) {
                                        periodMonths = 3;
                                        int nD = countPeriods(HigherClub.this, fupDate, str, doc);
                                        installments = String.valueOf(nD);
                                    } else if (payMode.contains("MLY")) {
                                        periodMonths = 1;
                                        int nD = countPeriods(HigherClub.this, fupDate, str, doc);
                                        installments = String.valueOf(nD);
                                    }
                                }

                                preamount = premium * Double.parseDouble(installments);

                                if (payMode.contains("SGL")) {
                                    // Single-premium commission uses the full premium from column
                                    // 7, not preamount. With a 2% rate, 100000 gives a commission
                                    // of 2000 while preamount is 6000.
                                    commission = commissionRate * Double.parseDouble(cursor.getString(7));
                                    if (clubType.equalsIgnoreCase("MDRT")) {
                                        bonus = commission * bonusRate;
                                    }
                                } else {
                                    commission = commissionRate * preamount;
                                    if (clubType.equalsIgnoreCase("MDRT")) {
                                        bonus = commission * bonusRate;
                                    }
                                }

                            }
                            // Both totals are rounded to whole numbers after every policy, and the
                            // commission total includes the bonus. So two policies adding 0.4 each
                            // leave the total at 0. A policy with zero preamount still passes
                            // through here.
                            totalCommission = String.valueOf(Math.round(commission + bonus + Double.parseDouble(totalCommission)));
                            totalPremium = String.valueOf(Math.round(preamount + Double.parseDouble(totalPremium)));
                            try {
                                // Only policies with a positive counted premium become report
                                // rows. The agency stored is the code chosen in the agency
                                // spinner, and both rates are stored as rounded percentages.
                                if (preamount > 0) {
                                    String agencyselected = agencyIds.get(agencySpinner.getSelectedItemPosition());
                                    reportRows.add(new ClubReportRow(String.valueOf(i + 1), name, policyNo, mobile, plan, term, ppt, payMode, doc, premiumStr, installments, String.valueOf(Math.round(preamount)), String.valueOf(Math.round(commissionRate * 100)), String.valueOf(Math.round(commission)), String.valueOf(Math.round(bonusRate * 100)), String.valueOf(Math.round(bonus)), agencyselected));
                                }
                            } catch (Exception dcwf) {
                            }
                        } catch (Exception e) {
                        }

                        // i counts every cursor row, including policies that threw or were
                        // skipped, and it is the value published as progress.
                        publishProgress(new String[]{String.valueOf(i)});
                        i++;
                    }

                }
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The dialog is closed before any parsing, so a parse failure below still leaves the
            // screen usable.
            progressDialog.cancel();
            try {
                // The targets are read as the bare numbers the year listener wrote. The ₹ prefix
                // is added only at the end, after the differences are computed.
                String premiumRequired = premiumRequiredView.getText().toString();
                String commissionRequired = commissionRequiredView.getText().toString();

                // Each difference is achieved minus required, rounded; zero or more shows YES in
                // green. Example: an achieved 480000 against a required 500000 gives -20000 and
                // NO.
                String preremiumDifference  = String.valueOf(Math.round(Double.parseDouble(totalPremium) - Double.parseDouble(premiumRequiredView.getText().toString())));
                String commissionDifference  = String.valueOf(Math.round(Double.parseDouble(totalCommission) - Double.parseDouble(commissionRequiredView.getText().toString())));

                if (Double.parseDouble(preremiumDifference) >= 0) {
                    premiumStatusView.setText("YES");
                    premiumStatusView.setTextColor(getResources().getColor(R.color.green1));
                } else {
                    premiumStatusView.setText("NO");
                    premiumStatusView.setTextColor(getResources().getColor(R.color.red2));
                }

                if (Double.parseDouble(commissionDifference) >= 0) {
                    commissionStatusView.setText("YES");
                    commissionStatusView.setTextColor(getResources().getColor(R.color.green1));
                } else {
                    commissionStatusView.setText("NO");
                    commissionStatusView.setTextColor(getResources().getColor(R.color.red2));
                }

                premiumRequiredView.setText("₹" + premiumRequired);
                commissionRequiredView.setText("₹" + commissionRequired);

                premiumDiffView.setText("₹" + preremiumDifference);
                commissionDiffView.setText("₹" + commissionDifference);

                premiumAchievedView.setText("₹" + totalPremium);
                commissionAchievedView.setText("₹" + totalCommission);

            } catch (Exception exer) {
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Things to be done before execution of long running operation. For
            // example showing ProgessDialog
            clubType = clubTypes.get(clubTypeSpinner.getSelectedItemPosition());
            // The dialog is cancelable, but closing it does not stop the task, whose result still
            // updates the views.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Checking Premium..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Receives the cursor row index published for each policy and stores it as the
            // dialog's progress.
            String value = ((String[]) values)[0];
            progressDialog.setProgress(Integer.parseInt(value));
        }

    }


}
