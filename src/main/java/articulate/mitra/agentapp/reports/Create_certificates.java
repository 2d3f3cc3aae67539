/*
 * Shows a form for requesting certificates for up to ten policy numbers and passes the request to
 * DownloadedCertificates. onCreate opens the app's local SQLite file and fills the agency spinner
 * from AGENTLOGIN. It also wires a count spinner that shows the first N input rows and a submit
 * button that joins the visible inputs with commas. When the launching intent carries both
 * "agentcode" and "Policies" extras longer than four characters, the form collapses to one
 * prefilled row with the matching agency preselected. The up button closes the screen.
 */
package articulate.mitra.agentapp.reports;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.PolicyActivity;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.Objects;

public class Create_certificates extends AppCompatActivity {
    /**
     * Row k (1-based) is visible when the count spinner position is at least k-1, and policyInputK
     * sits inside it.
     */
    public LinearLayout policyRow1, policyRow2, policyRow3, policyRow4, policyRow5, policyRow6, policyRow7, policyRow8, policyRow9, policyRow10, numberLayout;
    /**
     * Only inputs whose row is visible at submit time are added to the policy string.
     */
    public EditText policyInput1, policyInput2, policyInput3, policyInput4, policyInput5, policyInput6, policyInput7, policyInput8, policyInput9, policyInput10;
    public TextView headerText;
    public Context context;
    public Spinner agencySpinner, policyCountSpinner, yearSpinner;
    public ArrayList<String> agencyList;
    public SQLiteDatabase database;
    public PolicyActivity portalHelper;
    public Button submitButton;
    /**
     * loginId starts as "0" and ends up as the LoginID of the last AGENTLOGIN row read. agentCode
     * and policies come from intent extras and are null when those extras are absent.
     */
    public String loginId, agentCode, policies;
    public String[] policyCountOptions;
    public String[] yearOptions;
    /**
     * Starts true, so if the status check below is skipped or throws, submit is still allowed.
     */
    public boolean serverAvailable;

    {
        new DataHelper(this);

        // A spinner position equals the option value minus one, and the visibility listener relies
        // on that, e.g. position 4 means "5" rows.
        policyCountOptions = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        // Only the first four characters are sent as "Year", e.g. "2021-2022" gives "2021". The
        // full label goes out as "Financial".
        yearOptions = new String[]{"2022-2023", "2021-2022", "2020-2021", "2019-2020", "2018-2019", "2017-2018",
                "2016-2017", "2015-2016", "2014-2015"};

        portalHelper = new PolicyActivity();
        loginId = "0";
        agentCode = "";
        policies = "";
        serverAvailable = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.multi_premium_paid_options);

        // Kept so the anonymous listeners below can show toasts and check connectivity.
        context = this;

        setTitle("Premium Paid Certificat ");
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            // This shares a try with the action bar call. If getSupportActionBar() returns null,
            // requireNonNull throws before the status check, and serverAvailable stays true.
            serverAvailable = PolicyActivity.getStatus(context, "Agent portal");
        } catch (Exception e) {
        }

        try {
            // On failure the activity finishes and returns, so nothing below runs with a null
            // database.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Unable to open local data", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // The cursor starts before the first row, so the first moveToNext lands on row one. The
        // loop then overwrites loginId on each row, keeping the last one. The second column is
        // read but its value is not kept.
        Cursor c = database.rawQuery("Select distinct LoginID,LoginPass,Extra1 from AGENTLOGIN",
                null);
        c.moveToNext();
        if (c.getCount() != 0) {
            while (!c.isAfterLast()) {
                loginId = c.getString(0);

                c.getString(1);

                c.moveToNext();
            }
        } else {
            // Only reached when AGENTLOGIN is empty, so loginId is still "0" here and the query
            // result is not stored.
            portalHelper.queryString(database, "Select LoginPass from AGENTLOGIN where LoginID='" + loginId + "'");
        }
        try {
            // getStringExtra returns null for a missing key. That makes the length checks at the
            // bottom throw, and the swallowed exception skips the prefill.
            agentCode = getIntent().getStringExtra("agentcode");

            policies = getIntent().getStringExtra("Policies");
        } catch (Exception e) {
        }

        agencySpinner = findViewById(R.id.spAgency);
        policyCountSpinner = findViewById(R.id.spinner1);
        yearSpinner = findViewById(R.id.spinner2);
        submitButton = findViewById(R.id.btnSubmit);
        numberLayout = findViewById(R.id.layoutnumber);

        policyRow1 = findViewById(R.id.linearLayout1);
        policyRow2 = findViewById(R.id.linearLayout2);
        policyRow3 = findViewById(R.id.linearLayout3);
        policyRow4 = findViewById(R.id.linearLayout4);
        policyRow5 = findViewById(R.id.linearLayout5);
        policyRow6 = findViewById(R.id.linearLayout6);
        policyRow7 = findViewById(R.id.linearLayout7);
        policyRow8 = findViewById(R.id.linearLayout8);
        policyRow9 = findViewById(R.id.linearLayout9);
        policyRow10 = findViewById(R.id.linearLayout10);
        headerText = findViewById(R.id.textView2);
                 
        policyInput1 = findViewById(R.id.editText1);
        policyInput2 = findViewById(R.id.editText2);
        policyInput3 = findViewById(R.id.editText3);
        policyInput4 = findViewById(R.id.editText4);
        policyInput5 = findViewById(R.id.editText5);
        policyInput6 = findViewById(R.id.editText6);
        policyInput7 = findViewById(R.id.editText7);
        policyInput8 = findViewById(R.id.editText8);
        policyInput9 = findViewById(R.id.editText9);
        policyInput10 = findViewById(R.id.editText10);

        // Each adapter is attached before its drop-down layout is set. Both calls finish before
        // the screen is shown.
        ArrayAdapter<String> policyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, policyCountOptions);
        policyCountSpinner.setAdapter(policyAdapter);
        policyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, yearOptions);
        yearSpinner.setAdapter(yearAdapter);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        {
            ArrayList<String> arrayList = new ArrayList<>();
            try {
                Cursor cursor = database.rawQuery("Select Distinct LoginID from AGENTLOGIN ", null);

                // The placeholder sits at index 0, and submit compares the selected item against
                // this exact text, so the two strings must stay identical.
                arrayList.add(String.valueOf("Select Agency"));

                if (cursor != null) {
                    if (cursor.moveToFirst()) {

                        // Iterates exactly getCount() rows from the first. Each LoginID becomes
                        // one agency entry after the placeholder.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            arrayList.add(cursor.getString(0));

                            cursor.moveToNext();
                        }
                    }

                    cursor.close();
                }
            } catch (Exception e) {
            }
            // If the query threw, the list holds only the placeholder, so no agency can be chosen.
            agencyList = arrayList;

        }
        ArrayAdapter<String> AgencyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, agencyList);
        agencySpinner.setAdapter(AgencyAdapter);
        AgencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Starts on the placeholder so the user must pick an agency explicitly.
        agencySpinner.setSelection(0);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: server status, agency chosen, first input non-empty.
                // Only the first input is tested, and the other visible inputs may be blank.
                if(!serverAvailable){
                    Toast.makeText(context, "LIC Server is Down!!!, Please Try After Sometime", Toast.LENGTH_SHORT).show();
                }else if (agencySpinner.getSelectedItem().toString().equals("Select Agency")) {
                    Toast.makeText(Create_certificates.this, "Select Agency", Toast.LENGTH_LONG).show();
                } else if (!policyInput1.getText().toString().equals("")) {
                    // Built fresh on each click from the current visibility, e.g. count "3" with
                    // inputs "111", "", "333" gives "111,,333".
                    String policyNumbers="";

                    // Row 1 is the only one added without a leading comma. The string starts with
                    // it because every count choice and the prefill path leave row 1 visible.
                    if (policyRow1.getVisibility() == View.VISIBLE)
                        policyNumbers += policyInput1.getText() + "";

                    if (policyRow2.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput2.getText() + "";

                    if (policyRow3.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput3.getText() + "";

                    if (policyRow4.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput4.getText() + "";

                    if (policyRow5.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput5.getText() + "";

                    if (policyRow6.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput6.getText() + "";

                    if (policyRow7.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput7.getText() + "";

                    if (policyRow8.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput8.getText() + "";

                    if (policyRow9.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput9.getText() + "";

                    if (policyRow10.getVisibility() == View.VISIBLE)
                        policyNumbers += "," + policyInput10.getText() + "";

                    // When this returns false, the click ends without a message and no activity is
                    // started.
                    if (portalHelper.isInternetAvailable(context)) {
                        Intent intent = new Intent(Create_certificates.this, DownloadedCertificates.class);
                        // Sends the count label, which can differ from the number of values
                        // actually joined into "Policies" if rows were shown or hidden by other
                        // paths.
                        intent.putExtra("PolicyCount", policyCountSpinner.getSelectedItem().toString());
                        intent.putExtra("Year", yearSpinner.getSelectedItem().toString().substring(0, 4));
                        intent.putExtra("Policies", policyNumbers);
                        intent.putExtra("Financial", yearSpinner.getSelectedItem().toString());
                        // The agency label is a LoginID from AGENTLOGIN and is passed on under the
                        // same "agentcode" key this screen reads.
                        intent.putExtra("agentcode", agencySpinner.getSelectedItem().toString());
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(Create_certificates.this, "Enter Policy Number", Toast.LENGTH_LONG).show();
                }
            }
        });
         
        // Positions map to row counts one to one, so position p shows rows 1 through p+1.
        policyCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 
                // Every row is hidden first so that choosing a smaller count hides the rows from a
                // previous larger choice.
                policyRow1.setVisibility(View.GONE);
                policyRow2.setVisibility(View.GONE);
                policyRow3.setVisibility(View.GONE);
                policyRow4.setVisibility(View.GONE);
                policyRow5.setVisibility(View.GONE);
                policyRow6.setVisibility(View.GONE);
                policyRow7.setVisibility(View.GONE);
                policyRow8.setVisibility(View.GONE);
                policyRow9.setVisibility(View.GONE);
                policyRow10.setVisibility(View.GONE);

                 
                // Each branch re-shows the prefix it needs. Position 0 shows only row 1.
                if (position == 0) {
                    policyRow1.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                }
                if (position == 3) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                }
                if (position == 4) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                }
                if (position == 5) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                    policyRow6.setVisibility(View.VISIBLE);
                }
                if (position == 6) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                    policyRow6.setVisibility(View.VISIBLE);
                    policyRow7.setVisibility(View.VISIBLE);
                }
                if (position == 7) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                    policyRow6.setVisibility(View.VISIBLE);
                    policyRow7.setVisibility(View.VISIBLE);
                    policyRow8.setVisibility(View.VISIBLE);
                }
                if (position == 8) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                    policyRow6.setVisibility(View.VISIBLE);
                    policyRow7.setVisibility(View.VISIBLE);
                    policyRow8.setVisibility(View.VISIBLE);
                    policyRow9.setVisibility(View.VISIBLE);
                }
                if (position == 9) {
                    policyRow1.setVisibility(View.VISIBLE);
                    policyRow2.setVisibility(View.VISIBLE);
                    policyRow3.setVisibility(View.VISIBLE);
                    policyRow4.setVisibility(View.VISIBLE);
                    policyRow5.setVisibility(View.VISIBLE);
                    policyRow6.setVisibility(View.VISIBLE);
                    policyRow7.setVisibility(View.VISIBLE);
                    policyRow8.setVisibility(View.VISIBLE);
                    policyRow9.setVisibility(View.VISIBLE);
                    policyRow10.setVisibility(View.VISIBLE);
                }
            }

            // With nothing selected, the current row visibility is left as it is.
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        try {
            // Both extras must be longer than four characters. A null extra throws here, and the
            // catch below leaves the normal form unchanged.
            if (agentCode.length() > 4 && policies.length() > 4) {
                policyRow2.setVisibility(View.GONE);
                policyRow3.setVisibility(View.GONE);
                policyRow4.setVisibility(View.GONE);
                policyRow5.setVisibility(View.GONE);
                policyRow6.setVisibility(View.GONE);
                policyRow7.setVisibility(View.GONE);
                policyRow8.setVisibility(View.GONE);
                policyRow9.setVisibility(View.GONE);
                policyRow10.setVisibility(View.GONE);
                // Hides the count selector area and the header so only the agency spinner and the
                // single prefilled input remain.
                numberLayout.setVisibility(View.GONE);
                headerText.setVisibility(View.GONE);
                // The whole "Policies" extra goes into the first input unchanged, so a
                // comma-separated value is resubmitted as received.
                policyInput1.setText(policies);

                // Matching uses contains rather than equals, and the loop does not stop early. If
                // several agencies contain agentCode, the last one in the list is selected.
                for (int n = 0; n < agencyList.size(); n++) {
                    if (agencyList.get(n).contains(agentCode)) {
                        agencySpinner.setSelection(n);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow enabled in onCreate. It just finishes this
        // activity, and other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
