/*
 * Lets the user pick an agency and a period, then runs one aggregate query over the local SQLite
 * policy tables and shows the total. onCreate opens the database into the static database field,
 * copies the OptionType and BusinessType Intent extras into static fields, loads distinct login
 * IDs from AGENTLOGIN into the spinner, and sets both date labels to today. The submit handler
 * turns the checked radio button into fromDate and toDate, picks a query by BusinessType and
 * OptionType, runs it through queryRunner.queryLong, and for LIC also opens PolicyList with the
 * same filters. Date picker dialogs write back through dateSetListener, with pickerTarget choosing
 * which label changes.
 */
package articulate.mitra.agentapp.reports;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.PolicyList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.common.core.listener.EndDateClickListener;
import app.common.core.listener.StartDateClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class Business_Analysis_Entry extends AppCompatActivity
{
    /**
     * Set only by the submit handler: the calendar and financial year branches build dd/MM/yyyy
     * with slashes, while the date range branch copies the dash-separated label text.
     */
    public String fromDate, toDate;
    public TextView startDateView, endDateView, statusView;
    public ImageView startDateButton, endDateButton;
    public Button submitButton;
    /**
     * Static, so the handle opened in onCreate is shared by every instance of this screen and read
     * by the agency load and the submit handler.
     */
    public static SQLiteDatabase database;
    /**
     * Used only through formatIsoDate, to turn the period bounds into the form placed in the SQL.
     */
    public DataHelper dateFormatter = new DataHelper(this);
    public Calendar calendar;
    public RadioButton calendarYearRadio, financialYearRadio, dateRangeRadio;
    public RadioGroup periodGroup;
    public LinearLayout dateLayout;
    /**
     * Hold today's date at start and the last picked date afterwards; month is 1 to 12 here,
     * unlike Calendar and DatePicker, which count from 0.
     */
    public int year, month, day;
    public ArrayAdapter<String> agencyAdapter = null;
    public Spinner agencySpinner;
    public Context context;
    public PolicyActivity queryRunner = new PolicyActivity();

    /**
     * 0 sends the picked date to the end-date label and 1 to the start-date label; onCreateDialog
     * sets it when it builds a dialog.
     */
    public int pickerTarget = 0;

    public ArrayList<String> agencyList;
    /**
     * Static copies of the launching Intent's extras, so a later launch replaces them for every
     * instance.
     */
    public static String optionType;
    public static  String businessType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_analysis_entry);

        // Allows any operation on the main thread under StrictMode, since the database open and
        // all queries here run on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        calendarYearRadio = (RadioButton) findViewById(R.id.CalenderYear);
        financialYearRadio = (RadioButton) findViewById(R.id.FinancialYear);
        dateRangeRadio = (RadioButton) findViewById(R.id.DateRange);
        agencySpinner = (Spinner) findViewById(R.id.spAgencyname);

        endDateView = (TextView) findViewById(R.id.txtEndDate);
        statusView = (TextView) findViewById(R.id.status);
        startDateView = (TextView) findViewById(R.id.txtStartDate);
        endDateButton = (ImageView) findViewById(R.id.btn_enddate);
        startDateButton = (ImageView) findViewById(R.id.btn_startdate);
        submitButton = (Button) findViewById(R.id.btnSubmitPolicy);
        periodGroup = (RadioGroup) findViewById(R.id.RadioGroup1);
        dateLayout = (LinearLayout) findViewById(R.id.Date);
        context = this;

        try{
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){ }

        endDateButton.setOnClickListener(new EndDateClickListener(this));
        startDateButton.setOnClickListener(new StartDateClickListener(this));

        try {
            String csv = "datafile.sqlite";
            // Opens the app's datafile.sqlite read-write by absolute path; if this throws, the
            // stack trace is printed and onCreate carries on with database unchanged.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + csv, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches the date row to the radio state from the layout at start; the group listener
        // keeps it in step afterwards.
        if (dateRangeRadio.isChecked())
        {
            dateLayout.setVisibility(View.VISIBLE);
        } else
        {
            dateLayout.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        optionType = intent.getStringExtra("OptionType");
        businessType = intent.getStringExtra("BusinessType");
        String title;
        // Needs the OptionType extra, or equals throws here; "Lives" gives the title "Business
        // Analysis of Customers", and "SA" gives "Business Analysis of SA".
        if (optionType.equals("Lives"))
            title = "Business Analysis of Customers" ;
        else
            title = "Business Analysis of "+optionType;
        setTitle(title);

        agencyList = new ArrayList<>();

        try{
            // Each distinct login ID becomes a spinner entry; the loop reads getCount() rows from
            // the first, so each row is read once, and any exception is printed, leaving whatever
            // was loaded.
            String strSQL0 = "Select Distinct LoginID from AGENTLOGIN ";
            Cursor resultSet = database.rawQuery(strSQL0, null);
            if (resultSet != null) {
                if (resultSet.moveToFirst()) {
                    for (int i=0;i<resultSet.getCount();i++) {
                        agencyList.add(resultSet.getString(0));
                        resultSet.moveToNext();
                    }
                }
                resultSet.close();
            }
        }catch (Exception e){
            System.out.println("Err"+e);
        }



        agencyAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, agencyList);
        agencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agencySpinner .setAdapter(agencyAdapter);
        // With an empty list there is no item to select, which is why the submit handler checks
        // the list size first.
        agencySpinner.setSelection(0);

        // Get current date by calender
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so adding 1 gives 1 to 12 for display.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Pads day and month to two digits: day 7 becomes "07" and month 11 stays "11", giving a
        // label such as 07-11-<year>.
        String x = "" + day, y = "" + month;
        if (x.length() == 1)
            x = "0" + x;
        if (y.length() == 1)
            y = "0" + y;

        startDateView.setText(x + "-" + y + "-" + year);
        endDateView.setText(x + "-" + y + "-" + year);
        statusView.setText("Total "+optionType+" : ");

        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Only the date range choice needs the start and end labels, so the row is hidden
                // for the two year choices.
                if (dateRangeRadio.isChecked())
                {
                    dateLayout.setVisibility(View.VISIBLE);
                } else
                {
                    dateLayout.setVisibility(View.GONE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String total = "";
                // With no agencies loaded the spinner has no selection, so the handler shows a
                // toast here instead of reading getSelectedItem().
                if(agencyList.size() > 0) {

                    boolean isNotValidated = false;

                    // Blocks submission when the selected login ID is the literal text "Select
                    // Agency".
                    if (agencySpinner.getSelectedItem().toString().equals("Select Agency") ) {
                        Toast.makeText(Business_Analysis_Entry.this, "Please Select Agency",
                                Toast.LENGTH_SHORT).show();
                        isNotValidated = true;
                    }

                    if (isNotValidated == false) {
                        // Uses the year field, which is today's year until a date is picked and
                        // the picked year after that.
                        if (calendarYearRadio.isChecked()) {
                            fromDate = "01/01/" + year;
                            toDate = "31/12/" + year;
                        } else if (financialYearRadio.isChecked()) {
                            // A fresh Calendar makes the financial year follow today, not any
                            // picked date.
                            calendar = Calendar.getInstance();
                            int fyYear = calendar.get(Calendar.YEAR);
                            int fyMonth = calendar.get(Calendar.MONTH) + 1;

                            //financial year
                            if ((fyMonth) <= 3) {
                                fyYear = fyYear - 1;
                            }

                            fromDate = "01/04/" + fyYear;
                            toDate = "31/03/" + (fyYear + 1);
                        } else if (dateRangeRadio.isChecked()) {
                            // Takes the dd-MM-yyyy text shown in the labels, as set at start or by
                            // dateSetListener.
                            fromDate = startDateView.getText().toString();
                            toDate = endDateView.getText().toString();
                        }

                        // The trimmed login ID is compared with Agency for GIC and with
                        // Agency_Primekey for LIC.
                        String agencyCode = agencySpinner.getSelectedItem().toString().trim();

                        // GIC filters GICPOLICIES by STARTDATE; an OptionType outside Premium, SA,
                        // Policies and Lives leaves total empty, so the label shows only "Total
                        // <type> : ".
                        if (businessType.equals("GIC")) {
                            if (optionType.equals("Premium"))
                                total = "" + queryRunner.queryLong(database, "SELECT SUM(PREMIUM) FROM GICPOLICIES where STARTDATE BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency ='" + agencyCode + "'");
                            else if (optionType.equals("SA"))
                                total = "" + queryRunner.queryLong(database, "SELECT SUM(SA) FROM GICPOLICIES where STARTDATE BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency ='" + agencyCode + "'");
                            else if (optionType.equals("Policies"))
                                total = "" + queryRunner.queryLong(database, "SELECT Count(POLICYNUMBER) FROM GICPOLICIES where  STARTDATE BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency ='" + agencyCode + "'");
                            else if (optionType.equals("Lives"))
                                total = "" + queryRunner.queryLong(database, "SELECT Count(Distinct primekey) FROM GICPOLICIES,FamilyMemberMaster where MEMBERID=primekey and primekey in(Select memberID from GICPOLICIES) and STARTDATE BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency ='" + agencyCode + "'");

                            statusView.setText("Total " + optionType + " : " + total);
                            Toast.makeText(context,"Total " + optionType + " : " + total, Toast.LENGTH_SHORT).show();
                        }

                        // LIC filters POLICIES by DOC; "Lives" counts distinct FamilyMemberMaster
                        // rows reached through LA_Primekey rather than policies.
                        if (businessType.equals("LIC")) {
                            if (optionType.equals("Premium"))
                                total = "" + queryRunner.queryLong(database, "SELECT SUM(TotalPremium) FROM POLICIES where DOC BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency_Primekey ='" + agencyCode + "'");
                            else if (optionType.equals("SA"))
                                total = "" + queryRunner.queryLong(database, "SELECT SUM(SA) FROM POLICIES where DOC BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency_Primekey ='" + agencyCode + "'");
                            else if (optionType.equals("Policies"))
                                total = "" + queryRunner.queryLong(database, "SELECT Count(PolicyNo) FROM POLICIES where  DOC BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency_Primekey ='" + agencyCode + "'");
                            else if (optionType.equals("Lives"))
                                total = "" + queryRunner.queryLong(database, "SELECT Count(distinct FamilyMemberMaster.primekey) FROM POLICIES,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.primekey and FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN '" + dateFormatter.formatIsoDate(fromDate) + "' AND '" + dateFormatter.formatIsoDate(toDate) + "' and Agency_Primekey ='" + agencyCode + "'");

                        }

                        // GIC shows its total above; only LIC opens the policy list.
                        if (businessType.equals("LIC")) {
                            statusView.setText("Total " + optionType + " : " + total);
                            Toast.makeText(context,"Total " + optionType + " : " + total, Toast.LENGTH_SHORT).show();

                            // PolicyList receives the raw fromDate and toDate strings, not the
                            // formatIsoDate forms used in the SQL.
                            Intent llic = new Intent(Business_Analysis_Entry.this, PolicyList.class);

                            llic.putExtra("strtype", optionType);
                            llic.putExtra("strfrom", fromDate);
                            llic.putExtra("strto", toDate);
                            llic.putExtra("stragcode", agencyCode);
                            startActivity(llic);
                        }
                    }

                }else{
                    // Shown for any submit while AGENTLOGIN gave no rows.
                    Toast.makeText(context,"No Agency data Found!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Ids 0 and 1 build the same dialog, seeded from the year, month and day fields, and differ
     * only in the pickerTarget they set; any other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id)
    {
        // month is kept 1-based, the picker expects 0-based
        switch (id)
        {
            case 0:

                System.out.println("onCreateDialog  : " + id);
                pickerTarget = 0;

                return new DatePickerDialog(this, dateSetListener, year, month - 1, day);

            case 1:

                pickerTarget = 1;
                System.out.println("onCreateDialog1  : " + id);

                return new DatePickerDialog(this, dateSetListener, year, month - 1, day);

        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the picked date in the year, month and day fields, turning the picker's 0-based month
     * into 1 to 12, then writes a padded dd-MM-yyyy string to the label chosen by pickerTarget;
     * those fields also seed the next dialog and the calendar year branch.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            Business_Analysis_Entry.this.year = year;
            Business_Analysis_Entry.this.month = month + 1;
            Business_Analysis_Entry.this.day = day;
            String x = "" + Business_Analysis_Entry.this.day, y = ""
                    + Business_Analysis_Entry.this.month;
            if (x.length() == 1)
                x = "0" + x;
            if (y.length() == 1)
                y = "0" + y;

            // Target 1 is the start label and target 0 the end label, matching the ids
            // onCreateDialog was given.
            if (pickerTarget == 1)
                startDateView.setText(x + "-" + y + "-" + Business_Analysis_Entry.this.year);

            if (pickerTarget == 0)
                endDateView.setText(x + "-" + y + "-" + Business_Analysis_Entry.this.year);

        }
    };

    /**
     * Adds nothing to the default resume handling.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }


}
