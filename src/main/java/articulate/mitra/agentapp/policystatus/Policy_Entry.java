/*
 * Adds a new policy or edits a stored one in a local SQLite database, chosen by the "Primekey"
 * intent extra, where "0" means add. onCreate binds the form views and loads name suggestions and
 * the fixed mode and status choices. It then either fills the form from the Policies row and its
 * linked FamilyMaster and FamilyMemberMaster rows, or sets every date field to today. The submit
 * handler runs validateForm, makes sure an AGENTLOGIN row exists for the agency code, then inserts
 * or updates the family, member and policy rows. Date buttons lead to onCreateDialog pickers,
 * whose shared dateSetListener writes the chosen date into the field picked by pickerIndex.
 */
package articulate.mitra.agentapp.policystatus;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import articulate.mitra.agentapp.R;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.listener.BirthDateClickListener;
import app.policy.listener.DocDateClickListener;
import app.policy.listener.FupDateClickListener;
import app.policy.listener.MaturityDateClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class Policy_Entry extends AppCompatActivity {
    public Button submitButton;
    /**
     * Key of the Policies row being edited, read from the "Primekey" extra; "0" selects add mode.
     * In edit mode it is normalised with Long.parseLong before being spliced into every query.
     */
    public String primeKey;
    public ImageView dateBtn, docDateBtn, fupDateBtn, maturityDateBtn;
    public TextView birthDateText, docDateText, fupDateText, maturityDateText;
    /**
     * Dialog ids passed to onCreateDialog; id 0 (birth date) has no constant and is matched as a
     * bare literal.
     */
    static final int DATE_DIALOG_ID1 = 1;
    static final int DATE_DIALOG_ID2 = 2;
    /**
     * Converts dates between the dd-MM-yyyy text shown in the form and the form stored in the
     * database, via formatDisplayDate on load and formatIsoDate on save.
     */
    public DataHelper dateHelper = new DataHelper(this);
    static final int DATE_DIALOG_ID3 = 3;
    /**
     * year, month and dayOfMonth are shared by onCreate, onCreateDialog and dateSetListener; month
     * is held 1-based here, unlike Calendar and DatePicker, which count from 0.
     */
    public int year;
    public int month;
    public EditText addressEdit, agencyCodeEdit, policyNumberEdit, mobileEdit, planEdit, termEdit, pptEdit;
    /**
     * Optional "type" extra; when it contains "Service" it is written into the agency code field
     * and that field is locked.
     */
    public String type = "";
    public EditText premiumEdit;
    public EditText saEdit;
    public Calendar calendar;
    public int dayOfMonth;
    public ArrayList<String> statusList, modeList;
    public Spinner modeSpinner, statusSpinner;
    public AutoCompleteTextView familyNameEdit, policyHolderEdit;

    public SQLiteDatabase database;
    /**
     * Query helper used for single-value lookups; its results are compared with "0" throughout to
     * mean "no matching row".
     */
    public PolicyActivity dbHelper = new PolicyActivity();
    // Which date field the open picker fills: 0 birth, 1 DOC, 2 FUP, 3 maturity
    public int pickerIndex = 0;
    /**
     * Kept as fields so the edit path can find the stored PayMode by adapter position and the
     * submit handler can read the chosen status text.
     */
    public ArrayAdapter<String> modeAdapter = null;
    public ArrayAdapter<String> statusAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_entry);

        // Allows disk access on the main thread, where every database query and write in this
        // class runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The extra must be present: a missing one leaves primeKey null and the equals call below
        // throws.
        primeKey = this.getIntent().getStringExtra("Primekey");
        if (primeKey.equals("0")) {
            this.setTitle("Add Policy");
        } else {
            this.setTitle("Edit Policy");
        }
        // A missing extra leaves type null; the later contains call is wrapped in a try, so the
        // agency field then simply stays editable.
        try {
            type = this.getIntent().getStringExtra("type");
        } catch (Exception e) {
        }
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception e2) {
        }

        dateBtn = findViewById(R.id.btn_birthdaydate);
        docDateBtn = findViewById(R.id.btn_docdate);
        fupDateBtn = findViewById(R.id.btn_fupdate);
        maturityDateBtn = findViewById(R.id.btn_maturitydate1);
        submitButton = findViewById(R.id.btnSubmitPolicy);
        LinearLayout Layoutstatus = findViewById(R.id.Layoutstatus);

        addressEdit = findViewById(R.id.txtaddress);

        agencyCodeEdit = findViewById(R.id.txtAgencyCode);
        policyNumberEdit = findViewById(R.id.txtPolicyNumber);
        familyNameEdit = findViewById(R.id.txtFamilyName);
        policyHolderEdit = findViewById(R.id.txtPolicyHolder);
        birthDateText = findViewById(R.id.txtBirthdayDate);
        mobileEdit = findViewById(R.id.txtMobileNum);
        docDateText = findViewById(R.id.txtDOC);
        planEdit = findViewById(R.id.txtPlanNo);
        termEdit = findViewById(R.id.txtTerm);
        pptEdit = findViewById(R.id.txtPPT);
        modeSpinner = findViewById(R.id.spMode);
        statusSpinner = findViewById(R.id.spstatus);

        saEdit = findViewById(R.id.txtSA);
        premiumEdit = findViewById(R.id.txtPremium);
        fupDateText = findViewById(R.id.txtFUPDate);
        maturityDateText = findViewById(R.id.txtMaturityDate);

        dateBtn.setOnClickListener(new BirthDateClickListener(this));

        docDateBtn.setOnClickListener(new DocDateClickListener(this));

        fupDateBtn.setOnClickListener(new FupDateClickListener(this));
        maturityDateBtn.setOnClickListener(new MaturityDateClickListener(this));

        try {
            // Opens the database by absolute path in read-write mode. If this fails, database
            // stays null and later queries throw; the suggestion loaders catch that and print it,
            // and the submit handler shows it in a toast.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so 1 is added to get the displayed month number.
        month = (calendar.get(Calendar.MONTH) + 1);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String day = "" + dayOfMonth;
        String month1 = "" + month;
        // Day and month are zero-padded to two digits, so day 5 and month 3 give "05" and "03",
        // for the dd-MM-yyyy defaults used in add mode.
        if (day.length() == 1) {
            day = "0" + day;
        }
        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        // Suggestions for the policy holder name
        ArrayList<String> names = new ArrayList<String>();
        try {
            // DISTINCT with ORDER BY gives each member name once, alphabetically, as the
            // autocomplete list for the policy holder field.
            Cursor localCursor2 = this.database.rawQuery("Select Distinct MemberName from FamilyMemberMaster order by MemberName", null);
            if (localCursor2 != null) {
                // moveToFirst is false on an empty result, so the loop is skipped and the adapter
                // gets an empty list; the loop is bounded by getCount and steps with moveToNext.
                if (localCursor2.moveToFirst())
                    for (int i = 0; i < localCursor2.getCount(); i++) {
                        names.add(localCursor2.getString(0));
                        localCursor2.moveToNext();
                    }
                localCursor2.close();
            }
            ArrayAdapter<String> localArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
            policyHolderEdit.setAdapter(localArrayAdapter);
        } catch (Exception e) {
            System.out.println("Err" + e);
        }

        // Suggestions for the family name
        ArrayList<String> names1 = new ArrayList<String>();
        try {
            // Same pattern as above for family names, feeding the family name field's suggestions.
            Cursor localCursor2 = this.database.rawQuery("Select Distinct FamilyName from FamilyMaster order by FamilyName", null);
            if (localCursor2 != null) {
                if (localCursor2.moveToFirst())
                    for (int i = 0; i < localCursor2.getCount(); i++) {

                        names1.add(localCursor2.getString(0));
                        localCursor2.moveToNext();
                    }
                localCursor2.close();
            }
            ArrayAdapter<String> localArrayAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names1);
            familyNameEdit.setAdapter(localArrayAdapter2);
        } catch (Exception e) {
            System.out.println("Err" + e);
        }
        modeList = new ArrayList<String>();
        // Index 0 is a prompt entry; validateForm rejects the mode while this text is still
        // selected.
        modeList.add("Select Mode");
        modeList.add("MLY");
        modeList.add("QLY");
        modeList.add("HLY");
        modeList.add("YLY");
        modeList.add("SGL");
        // The spinner shows the mode code itself, and that same text is what the submit handler
        // stores in PayMode.
        modeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, modeList);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);
        modeSpinner.setSelection(0);

        statusList = new ArrayList<String>();
        // Index 0 is a prompt; validateForm rejects position 0, and the text of the chosen entry
        // is stored as the policy status.
        statusList.add("Select Status");
        statusList.add("In Force");
        statusList.add("Reduced Paid-up");
        statusList.add("Fully Paid-up");
        statusList.add("Surrendered");
        statusList.add("Foreclosed");
        statusList.add("Matured");
        statusList.add("Death Claim");
        statusList.add("Policy Lapsed");
        statusList.add("Lapsed without Surrender Value");
        statusList.add("Single Premium");
        statusAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, statusList);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusAdapter);
        statusSpinner.setSelection(0);
        try {
            // Only a type containing "Service" changes the form: it is copied into the agency code
            // and the field is made neither clickable nor focusable.
            if (type.contains("Service")) {
                agencyCodeEdit.setText(type);
                agencyCodeEdit.setClickable(false);
                agencyCodeEdit.setFocusable(false);
            }
        } catch (Exception e2) {
        }
        if (!this.primeKey.equals("0")) {
            // Round-trips the key through Long so that, for example, " 007 " becomes "7" before it
            // is appended to SQL; text that is not a number throws here.
            this.primeKey = String.valueOf(Long.parseLong(this.primeKey.trim()));
            // Each field is loaded with its own single-value query on the same Policies row;
            // member fields come through LA_Primekey and the family name through Family_Primekey.
            this.termEdit.setText(this.dbHelper.queryString(this.database, "Select Term from Policies where Primekey=" + this.primeKey));
            this.saEdit.setText(this.dbHelper.queryString(this.database, "Select SA from Policies where Primekey=" + this.primeKey));
            this.premiumEdit.setText(this.dbHelper.queryString(this.database, "Select TotalPremium from Policies where Primekey=" + this.primeKey));
            this.pptEdit.setText(this.dbHelper.queryString(this.database, "Select PPT from Policies where Primekey=" + this.primeKey));
            this.policyNumberEdit.setText(this.dbHelper.queryString(this.database, "Select PolicyNo from Policies where Primekey=" + this.primeKey));
            this.familyNameEdit.setText(this.dbHelper.queryString(this.database, "Select FamilyName from FamilyMaster,Policies where FamilyMaster.Primekey=Policies.Family_Primekey And Policies.Primekey=" + this.primeKey));
            this.policyHolderEdit.setText(this.dbHelper.queryString(this.database, "Select MemberName from FamilyMemberMaster,Policies where FamilyMemberMaster.Primekey=Policies.LA_Primekey And Policies.Primekey=" + this.primeKey));
            // Selects the spinner entry whose text equals the stored PayMode, so the stored value
            // must match one of the mode codes above to be shown.
            this.modeSpinner.setSelection(this.modeAdapter.getPosition(this.dbHelper.queryString(this.database, "Select PayMode from Policies where Primekey=" + this.primeKey)));
            // Dates are stored in one format and shown in another, so each loaded date passes
            // through formatDisplayDate.
            this.fupDateText.setText(this.dateHelper.formatDisplayDate(this.dbHelper.queryString(this.database, "Select FUPDate from Policies where Primekey=" + this.primeKey)));
            this.maturityDateText.setText(this.dateHelper.formatDisplayDate(this.dbHelper.queryString(this.database, "Select MaturityDate from Policies where Primekey=" + this.primeKey)));
            this.docDateText.setText(this.dateHelper.formatDisplayDate(this.dbHelper.queryString(this.database, "Select DOC from Policies where Primekey=" + this.primeKey)));
            this.planEdit.setText(this.dbHelper.queryString(this.database, "Select [Plan] from Policies where Primekey=" + this.primeKey));
            this.mobileEdit.setText(this.dbHelper.queryString(this.database, "Select MobileNo from FamilyMemberMaster,Policies where FamilyMemberMaster.Primekey=Policies.LA_Primekey And Policies.Primekey=" + this.primeKey));
            this.addressEdit.setText(this.dbHelper.queryString(this.database, "Select Address from FamilyMemberMaster,Policies where FamilyMemberMaster.Primekey=Policies.LA_Primekey And Policies.Primekey=" + this.primeKey));
            this.birthDateText.setText(this.dateHelper.formatDisplayDate(this.dbHelper.queryString(this.database, "Select R_DOB from FamilyMemberMaster,Policies where FamilyMemberMaster.Primekey=Policies.LA_Primekey And Policies.Primekey=" + this.primeKey)));
            this.agencyCodeEdit.setText(this.dbHelper.queryString(this.database, "Select Agency_Primekey from Policies where Primekey=" + this.primeKey));
            // An agency code loaded from the database is locked under the same rule as the "type"
            // extra in add mode.
            if (this.agencyCodeEdit.getText().toString().contains("Service")) {
                this.agencyCodeEdit.setClickable(false);
                this.agencyCodeEdit.setFocusable(false);
            }
        } else {
            // In add mode all four dates start as today in dd-MM-yyyy, so validateForm's
            // empty-date checks only fail if a field is cleared.
            this.birthDateText.setText(day + "-" + month1 + "-" + year);
            this.fupDateText.setText(day + "-" + month1 + "-" + year);
            this.maturityDateText.setText(day + "-" + month1 + "-" + year);
            this.docDateText.setText(day + "-" + month1 + "-" + year);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // validateForm returns 1 after it has already shown the reason, so the handler
                    // only has to stop.
                    if ((validateForm(Policy_Entry.this)) == 1) {
                        return;
                    }
                    String status = dbHelper.queryString(database,
                            "Select LoginID FROM AGENTLOGIN where LoginID=" + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString().trim()));

                    // Add mode. The agency login is created first, so it exists even when the
                    // policy insert is later skipped.
                    if (primeKey.equals("0")) {
                        try {
                            // queryString yielding "0" is read as no login row, in which case one
                            // is inserted with the agency code as both LoginID and LoginPass and
                            // "-" for the other columns.
                            String status1 = dbHelper.queryString(database,
                                    "Select LoginID FROM AGENTLOGIN where LoginID=" + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString().trim()));
                            if (status1.equals("0"))
                                database.execSQL("Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values("
                                        + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString()) + ","
                                        + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString()) + ",'-','-','-')");

                            // Looks up the policy number; a result other than "0" means it is
                            // already stored, and then nothing more is written and no message is
                            // shown.
                            String status2 = dbHelper.queryString(database,
                                    "Select PolicyNo FROM Policies where policyNo=" + DatabaseUtils.sqlEscapeString(policyNumberEdit.getText().toString()));

                            // Only add the policy when its number is not stored yet
                            if (status2.equals("0")) {
                                // New keys are the current column maximum plus one; if Policies
                                // holds keys up to 41, the new policy gets 42. Add mode always
                                // creates a fresh family and member row, even if the same names
                                // already exist.
                                long policyPrimeKey = PolicyActivity.queryMaxInt(database, "Policies", "Primekey") + 1;
                                long famPrimeKey = PolicyActivity.queryMaxInt(database, "FamilyMaster", "Primekey") + 1;
                                long memberPrimeKey = PolicyActivity.queryMaxInt(database, "FamilyMemberMaster", "Primekey") + 1;

                                // Family and member rows are inserted before the policy so their
                                // new keys can be written into Family_Primekey and LA_Primekey.
                                database.execSQL(
                                        "Insert into FamilyMaster (Primekey,FamilyName) Values('" + famPrimeKey + "',"
                                                + DatabaseUtils.sqlEscapeString(familyNameEdit.getText().toString()) + ")");
                                database.execSQL("Insert into FamilyMemberMaster (Primekey,MemberName,MobileNo,R_DOB,Address) Values(" + memberPrimeKey
                                        + "," + DatabaseUtils.sqlEscapeString(String.valueOf(policyHolderEdit.getText())) + ","
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(mobileEdit.getText())) + ",'"
                                        + dateHelper.formatIsoDate(birthDateText.getText().toString()) + "',"
                                        + DatabaseUtils.sqlEscapeString(addressEdit.getText().toString()) + ")");

                                // Reads the status text at the spinner's position; validateForm
                                // has already ensured it is not the prompt at index 0.
                                String selectedStatus = statusAdapter.getItem(statusSpinner.getSelectedItemPosition());
                                // The five ? placeholders bind in order Plan, SA, PPT, Term,
                                // TotalPremium, matching the Object array below; the other values
                                // are spliced into the SQL text.
                                database.execSQL("Insert into Policies (Primekey,Agency_Primekey,PolicyNo,[Plan],Family_Primekey,LA_Primekey,SA,PPT,PayMode,"
                                        + "Term,TotalPremium,FUPDate,DOC,MaturityDate,status) Values(" + policyPrimeKey + ","
                                        + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString())
                                        + "," + DatabaseUtils.sqlEscapeString(policyNumberEdit.getText().toString()) + ",?,'" + famPrimeKey + "','" + memberPrimeKey + "',"
                                        + "?,?,'" + modeSpinner.getSelectedItem().toString() + "',"
                                        + "?,?,'" + dateHelper.formatIsoDate(fupDateText.getText().toString())
                                        + "','" + dateHelper.formatIsoDate(docDateText.getText().toString()) + "','"
                                        + dateHelper.formatIsoDate(maturityDateText.getText().toString()) + "'" + ",'" + selectedStatus + "'" + ")",
                                        new Object[]{planEdit.getText().toString(), saEdit.getText().toString(), pptEdit.getText().toString(),
                                                termEdit.getText().toString(), premiumEdit.getText().toString()});

                                // The screen closes only after all three inserts succeed; any
                                // exception goes to the catch, which shows it and keeps the form
                                // open.
                                Toast.makeText(Policy_Entry.this, "Submitted Successfully", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(Policy_Entry.this, "" + ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Edit mode: ensures the agency login exists exactly as in add mode, then
                        // reuses or creates the linked family and member rows before updating the
                        // policy.
                        try {
                            String status1 = dbHelper.queryString(database,
                                    "Select LoginID FROM AGENTLOGIN where LoginID=" + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString().trim()));
                            if (status1.equals("0"))
                                database.execSQL("Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values("
                                        + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString()) + ","
                                        + DatabaseUtils.sqlEscapeString(agencyCodeEdit.getText().toString()) + ",'-','-','-')");

                            // Family of the policy being edited, added when missing
                            long famPrimeKey = dbHelper.queryLong(database,
                                    "Select Primekey from FamilyMaster where PrimeKey in(Select Family_Primekey from Policies where Policies.Family_Primekey=FamilyMaster.PrimeKey and Policies.Primekey="
                                            + primeKey + ")");
                            // A result of 0 is taken to mean no family is linked to the policy.
                            if (famPrimeKey == 0L) {
                                // With no linked family, a new FamilyMaster row gets the max key
                                // plus one, and the policy update below points Family_Primekey at
                                // it.
                                famPrimeKey = PolicyActivity.queryMaxInt(database, "FamilyMaster", "Primekey") + 1;
                                database.execSQL("Insert into FamilyMaster (Primekey,FamilyName) Values('" + famPrimeKey + "',"
                                        + DatabaseUtils.sqlEscapeString(familyNameEdit.getText().toString()) + ")");
                            } else {
                                try {
                                    // An existing family row is renamed in place, so every policy
                                    // sharing that family sees the new name. A failure shows a
                                    // toast and returns before the policy is touched.
                                    database.execSQL("Update FamilyMaster set  FamilyName="
                                            + DatabaseUtils.sqlEscapeString(familyNameEdit.getText().toString()) + " where Primekey=" + famPrimeKey);
                                } catch (Exception ex) {
                                    Toast.makeText(Policy_Entry.this, ex.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // Policy holder of the policy being edited, added when missing
                            long memberPrimeKey = dbHelper.queryLong(database,
                                    "Select Primekey from FamilyMemberMaster where PrimeKey in(Select LA_Primekey from Policies where Policies.LA_Primekey=FamilyMemberMaster.PrimeKey and Policies.Primekey="
                                            + primeKey + ")");
                            // A result of 0 is taken to mean no member is linked to the policy.
                            if (memberPrimeKey == 0L) {
                                // With no linked member, a new FamilyMemberMaster row is created
                                // from the form, and LA_Primekey is repointed at it below.
                                memberPrimeKey = PolicyActivity.queryMaxInt(database, "FamilyMemberMaster", "Primekey") + 1;
                                database.execSQL("Insert into FamilyMemberMaster (Primekey,MemberName,MobileNo,R_DOB,Address) Values(" + memberPrimeKey
                                        + "," + DatabaseUtils.sqlEscapeString(String.valueOf(policyHolderEdit.getText())) + ","
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(mobileEdit.getText())) + ",'"
                                        + dateHelper.formatIsoDate(birthDateText.getText().toString()) + "',"
                                        + DatabaseUtils.sqlEscapeString(String.valueOf(addressEdit.getText())) + ")");
                            } else {
                                try {
                                    // An existing member row is overwritten in place with the
                                    // form's name, address, mobile and birth date; a failure
                                    // aborts the save with a toast.
                                    database.execSQL("Update FamilyMemberMaster set  MemberName="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(policyHolderEdit.getText())) + ",Address="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(addressEdit.getText())) + ",MobileNo="
                                            + DatabaseUtils.sqlEscapeString(String.valueOf(mobileEdit.getText())) + ",R_DOB='"
                                            + dateHelper.formatIsoDate(birthDateText.getText().toString()) + "' where Primekey=" + memberPrimeKey);
                                } catch (Exception ex) {
                                    Toast.makeText(Policy_Entry.this, ex.toString(), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            String selectedStatus = statusAdapter.getItem(statusSpinner.getSelectedItemPosition());
                            // The row is chosen by primeKey, as were the family and member keys
                            // above. The four ? placeholders bind in order
                            // SA, PPT, Term, TotalPremium, so the array below must keep that
                            // order.
                            database.execSQL("Update Policies set Family_Primekey=" + famPrimeKey + ",LA_Primekey=" + memberPrimeKey
                                    + ", Agency_Primekey=" + DatabaseUtils.sqlEscapeString(String.valueOf(agencyCodeEdit.getText()))
                                    + ",PolicyNo=" + DatabaseUtils.sqlEscapeString(String.valueOf(policyNumberEdit.getText()))
                                    + ",[Plan]=" + DatabaseUtils.sqlEscapeString(String.valueOf(planEdit.getText()))
                                    + ",SA=?,PPT=?"
                                    + ",PayMode='" + modeSpinner.getSelectedItem().toString() + "',Term=?"
                                    + ",TotalPremium=?"
                                    + ",FUPDate='" + dateHelper.formatIsoDate(fupDateText.getText().toString())
                                    + "',DOC='" + dateHelper.formatIsoDate(docDateText.getText().toString())
                                    + "',MaturityDate='" + dateHelper.formatIsoDate(maturityDateText.getText().toString())
                                    + "',status='" + selectedStatus + "' where Primekey=" + primeKey,
                                    new Object[]{saEdit.getText().toString(), pptEdit.getText().toString(),
                                            termEdit.getText().toString(), premiumEdit.getText().toString()});
                            // Reached only when every write above succeeded; the activity then
                            // closes.
                            Toast.makeText(Policy_Entry.this, "Policy Updated Successfully", Toast.LENGTH_LONG).show();
                            finish();
                        } catch (Exception ex) {
                            Toast.makeText(Policy_Entry.this, "" + ex.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception ex) {
                    // Catches failures outside the two inner blocks, such as the initial agency
                    // lookup, and shows the exception text.
                    Toast.makeText(Policy_Entry.this, "" + ex.toString(), Toast.LENGTH_LONG).show();
                }

            }

        });


    }

    /**
     * Checks the fields in a fixed order and reports only the first empty or unselected one.
     * Returns 0 when all pass, or 1 after showing a short toast with the reason. Text fields count
     * as empty only at length 0, so whitespace passes; mode is checked by its prompt text and
     * status by position 0.
     */
    public static int validateForm(Policy_Entry mainActivity) {
        String errorMessage = "";

        if (mainActivity.policyHolderEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter Policy Holder Name";

        } else if (mainActivity.docDateText.getText().toString().length() == 0) {
            errorMessage = "Please Enter DOC Date";

        } else if (mainActivity.maturityDateText.getText().toString().length() == 0) {
            errorMessage = "Please Enter Maturity Date";

        } else if (mainActivity.fupDateText.getText().toString().length() == 0) {
            errorMessage = "Please Enter FUP Date";

        } else if (mainActivity.birthDateText.getText().toString().length() == 0) {
            errorMessage = "Please Enter Birth Date";

        } else if (mainActivity.familyNameEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter Family Name";

        } else if ((mainActivity.modeSpinner.getSelectedItem().toString().equals("Select Mode"))) {
            errorMessage = "Please Enter Mode";
        } else if (mainActivity.policyNumberEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter Policy Number";
        } else if (mainActivity.pptEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter PPT";
        } else if (mainActivity.premiumEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter Premium";
        } else if (mainActivity.saEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter SA";
        } else if (mainActivity.termEdit.getText().toString().length() == 0) {
            errorMessage = "Please Enter Term";
        } else if ((0 == mainActivity.statusSpinner.getSelectedItemPosition())) {
            errorMessage = "Please Select Policy Status";
        } else {
            return 0;
        }

        // Reached only when one branch above set a message; the passing case has already returned
        // 0.
        Toast.makeText(mainActivity, errorMessage, android.widget.Toast.LENGTH_SHORT).show();
        return 1;

    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Every picker opens on today: the shared date fields are reset from a fresh Calendar
        // before the dialog is built.
        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = (1 + this.calendar.get(Calendar.MONTH));
        this.dayOfMonth = this.calendar.get(Calendar.DAY_OF_MONTH);
        String day = "" + this.dayOfMonth;
        String month1 = "" + this.month;

        int date1 = month1.length();
        // Each branch records the target field in pickerIndex before building the dialog, so
        // dateSetListener knows which text view to fill; ids outside 0 to 3 return null and no
        // dialog is made.
        if (id == 0) {
            System.out.println("onCreateDialog  : " + id);
            this.pickerIndex = 0;
            // --this.month turns the 1-based month back into the 0-based month DatePickerDialog
            // expects and leaves the shared field decremented; onDateSet later sets it again from
            // the picker.
            return new DatePickerDialog(this, this.dateSetListener, this.year, --this.month, this.dayOfMonth);
        }
        if (id == DATE_DIALOG_ID1) {
            this.pickerIndex = 1;

            System.out.println("onCreateDialog1  : " + id);
            return new DatePickerDialog(this, this.dateSetListener, this.year, --this.month, this.dayOfMonth);
        }
        if (id == DATE_DIALOG_ID2) {
            this.pickerIndex = 2;

            System.out.println("onCreateDialog2  : " + id);
            return new DatePickerDialog(this, this.dateSetListener, this.year, --this.month, this.dayOfMonth);
        }
        if (id == DATE_DIALOG_ID3) {
            this.pickerIndex = 3;
            System.out.println("onCreateDialog3  : " + id);
            return new DatePickerDialog(this, this.dateSetListener, this.year, --this.month, this.dayOfMonth);
        }
        return null;
    }

    /**
     * One listener serves all four pickers; it formats the chosen date as dd-MM-yyyy and routes it
     * by pickerIndex.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Policy_Entry.this.year = year;
            // The picker's monthOfYear is 0-based, so 1 is added; choosing month index 2 gives
            // "03" after padding.
            Policy_Entry.this.month = (1 + monthOfYear);
            Policy_Entry.this.dayOfMonth = dayOfMonth;
            String day = "" + Policy_Entry.this.dayOfMonth;
            String month1 = "" + Policy_Entry.this.month;
            if (day.length() == 1) {
                day = "0" + day;
            }
            if (month1.length() == 1) {
                month1 = "0" + month1;
            }
            // Only the branch matching pickerIndex writes: 0 birth date, 1 DOC, 2 FUP, 3 maturity.
            if (Policy_Entry.this.pickerIndex == 0) {

                Policy_Entry.this.birthDateText.setText(day + "-" + month1 + "-" + Policy_Entry.this.year);
            }
            if (Policy_Entry.this.pickerIndex == 1) {

                Policy_Entry.this.docDateText.setText(day + "-" + month1 + "-" + Policy_Entry.this.year);
            }
            if (Policy_Entry.this.pickerIndex == 2) {

                Policy_Entry.this.fupDateText.setText(day + "-" + month1 + "-" + Policy_Entry.this.year);
            }
            if (Policy_Entry.this.pickerIndex == 3) {

                Policy_Entry.this.maturityDateText.setText(day + "-" + month1 + "-" + Policy_Entry.this.year);
            }

        }
    };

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
}
