/*
 * This activity adds or edits one row of the BUSINESSCONTACT table in a SQLite file that it opens
 * by absolute path. onCreate binds the views and opens the database, then uses the "SRNO" intent
 * extra to choose a mode: "0" starts a new entry with today's date in both date labels, and any
 * other value loads that row into the form. Date labels change through DatePickerDialogs built in
 * onCreateDialog. The shared pickerTarget, year, month and day fields carry state between dialog
 * creation and the matching listener. A contact picker fills the name and number through
 * onActivityResult, and the submit handler validates the form, inserts or updates the row, and
 * closes the screen.
 */
package articulate.mitra.agentapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ProspectEntryDialogListener;
import app.ui.ProspectEntrySecondDialogListener;
import app.data.DataHelper;
import app.data.PolicyActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class ProspectEntry extends AppCompatActivity {
    /**
     * The date labels hold dd-MM-yyyy text, for example "05-03-" followed by a four-digit year.
     * onCreateDialog reads them back by fixed character positions, so any other layout breaks the
     * picker.
     */
    public TextView startDateText;
    public TextView followDateText,submitButton;
    public ImageView addContactButton, startDateButton, followDateButton;
    public AutoCompleteTextView memberNameInput;
    public EditText mobileInput;
    public EditText descriptionInput;
    public CheckBox birthCheckBox,followCheckBox;
    public LinearLayout startDateLayout,followupLayout;
    public DataHelper dateFormatter = new DataHelper(this);
    public SQLiteDatabase database;
    /**
     * "0" marks a new entry. Any other value is parsed as a long row key, which is used both to
     * load the form and in the update's WHERE clause.
     */
    public String srNo;
    public PolicyActivity dbHelper = new PolicyActivity();

    /**
     * The fields year, month and day are scratch state shared by several handlers. After
     * onCreateDialog or a picker callback, month holds a 0-based value. After the new-entry branch
     * of onCreate or a checkbox handler, it holds a 1-based value. Each reader sets these fields
     * before using them.
     */
    public int year;
    public int month;
    public int day;
    /**
     * onCreateDialog sets this to 0 or 2. Each date listener writes its label only when the value
     * matches its own dialog id.
     */
    public int pickerTarget = 0;
    public Calendar calendar;
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {

            year = yearSelected;
            month = monthOfYear;
            day = dayOfMonth;
            // The picker reports months as 0-based, so month + 1 is padded instead. For example,
            // day 5 with monthOfYear 2 gives "05" and "03", and the year is appended unpadded.
            String dayString = "" + day;
            String monthString = "" + (month + 1);
            if (dayString.length() == 1) {
                dayString = "0" + dayString;
            }
            if (monthString.length() == 1) {
                monthString = "0" + monthString;
            }
            // The start-date label is written only if dialog 0 was the last one created.
            if (pickerTarget == 0) {

                startDateText.setText(dayString + "-" + monthString + "-" + year);
            }
        }
    };
    public DatePickerDialog.OnDateSetListener followDateListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int yearSelected,
                              int monthOfYear, int dayOfMonth) {
            year = yearSelected;
            month = monthOfYear;
            day = dayOfMonth;
            String dayString = "" + day;
            String monthString = "" + (month + 1);
            if (dayString.length() == 1) {
                dayString = "0" + dayString;
            }
            if (monthString.length() == 1) {
                monthString = "0" + monthString;
            }
            // The follow-up label is written only when pickerTarget is 2, the id onCreateDialog
            // uses for the follow-up dialog.
            if (pickerTarget == 2) {

                followDateText.setText(dayString + "-" + monthString + "-" + year);
            }
        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.prospect_entry);
        // permitAll switches off StrictMode detection for this thread. The database open and all
        // of this screen's queries run directly on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // When there is no action bar, requireNonNull throws. The exception is swallowed, so the
        // screen opens without an up arrow.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored){
        }

        memberNameInput = (AutoCompleteTextView) findViewById(R.id.txtMemberName);
        mobileInput = (EditText) findViewById(R.id.txtMobileNum);
        startDateText = (TextView) findViewById(R.id.txtStartDate);
        followDateText = (TextView) findViewById(R.id.txtNextFollowupDate);
        descriptionInput = (EditText) findViewById(R.id.txtDescription);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        startDateButton = (ImageView) findViewById(R.id.btn_startdate);
        addContactButton = (ImageView) findViewById(R.id.btnPlus1);
        followDateButton = (ImageView) findViewById(R.id.btn_followdate);
        birthCheckBox = (CheckBox) findViewById(R.id.chkBirth);
        followCheckBox = (CheckBox)findViewById(R.id.chkFollow);
        startDateLayout = (LinearLayout)findViewById(R.id.Sdate);
        followupLayout = (LinearLayout)findViewById(R.id.NextFollowupDate);

        setTitle("Prospective Client Entry");
        try {
            // The database is opened read-write from the app's private databases directory. If
            // opening fails, the stack trace is printed and database stays null for every later
            // query and write.
            String Pathdb = "/data/data/" + "articulate.mitra.agentapp" + "/databases/" + "datafile.sqlite";
            database= SQLiteDatabase.openDatabase(Pathdb, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both date icons get listeners from app.ui classes, which receive this activity so they
        // can reach its fields and dialogs.
        startDateButton.setOnClickListener(new ProspectEntryDialogListener(this));

        followDateButton.setOnClickListener(new ProspectEntrySecondDialogListener(this));
        Intent intent1 =getIntent();

        // SRNO must be supplied by the caller. "0" selects the new-entry branch below.
        srNo = intent1.getStringExtra("SRNO");
        if(!srNo.equals("0")) {
            long srNoValue = Long.parseLong(srNo);
            // Five single-column lookups by the same row key fill one field each. The two date
            // columns pass through formatDisplayDate before they are shown.
            mobileInput.setText(dbHelper.queryString(database, "Select BUSINESSNUMBER from BUSINESSCONTACT where Srno=" + srNoValue + ""));
            memberNameInput.setText(dbHelper.queryString(database, "Select BUSINESSNAME from BUSINESSCONTACT where SRNO=" + srNoValue + ""));
            startDateText.setText(dateFormatter.formatDisplayDate(dbHelper.queryString(database, "Select DOB from BUSINESSCONTACT where Srno=" + srNoValue + "")));
            followDateText.setText(dateFormatter.formatDisplayDate(dbHelper.queryString(database, "Select NEXTFOLLOWUP from BUSINESSCONTACT where Srno=" + srNoValue + "")));
            descriptionInput.setText(dbHelper.queryString(database, "Select DESCRIPTION from BUSINESSCONTACT where Srno=" + srNoValue + ""));
            // A label that reads "-" counts as having no date. Any other text ticks the matching
            // checkbox and shows that date row, which mirrors the "-" that submit stores for an
            // unchecked date.
            if (!startDateText.getText().toString().equals("-")) {
                birthCheckBox.setChecked(true);
                startDateLayout.setVisibility(View.VISIBLE);
            }if(!followDateText.getText().toString().equals("-")){
                followCheckBox.setChecked(true);
                followupLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Calendar.MONTH is 0-based, hence the + 1 here. Both labels default to today so that
            // onCreateDialog finds a parsable dd-MM-yyyy string.
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            String dayString = "" + day;
            String monthString = "" + month;
            if (dayString.length() == 1) {
                dayString = "0" + dayString;
            }
            if (monthString.length() == 1) {
                monthString = "0" + monthString;
            }
            startDateText.setText(dayString + "-" + monthString + "-" + year);
            followDateText.setText(dayString + "-" + monthString + "-" + year);
        }

        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dexter requests READ_CONTACTS. The contact picker opens only when the permission
                // is granted. A permanent denial shows a toast that points to system settings
                // instead.
                Dexter.withContext(ProspectEntry.this)
                        .withPermissions(
                                Manifest.permission.READ_CONTACTS).withListener(new MultiplePermissionsListener() {
                           @Override
                           public void onPermissionsChecked(MultiplePermissionsReport report) {
                               if (report.areAllPermissionsGranted()) {
                                   // The picker lists phone-number rows, so the returned URI ends
                                   // with that row's _ID, which onActivityResult then queries.
                                   Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                                   startActivityForResult(intent, 1);
                               }
                               if (report.isAnyPermissionPermanentlyDenied()) {
                                   Toast.makeText(ProspectEntry.this, "For Articulate Mitra Agent App to "
                                           + "working smoothly on this device, Kindly go to "
                                           + "Android Settings -> Application Manager and given respective permissions.", Toast.LENGTH_LONG).show();
                               }
                           }

                           @Override
                           public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                               // Continuing the token lets the system permission dialog appear
                               // without any custom explanation first.
                               token.continuePermissionRequest();
                           }
                       }).check();
            }
        });

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // When the table reports zero rows, a blanket Delete runs on it. Any
                            // failure here is ignored, so validation below still runs.
                            String count = dbHelper.queryString(database, "SELECT COUNT(SRNO) FROM BUSINESSCONTACT");
                            dbHelper.queryLong(database, "SELECT COUNT(SRNO) FROM BUSINESSCONTACT");
                            if(count.equals("0"))
                            {
                                database.execSQL("Delete FROM BUSINESSCONTACT");
                            }
                        }catch(Exception ignored){
                        }

                        try {
                            // flag 1 marks a validation failure. Because of the else-if, only the
                            // first missing field gets a toast.
                            int flag = 0;
                            if (memberNameInput.getText().toString().length() == 0) {
                                Toast.makeText(ProspectEntry.this, "Please Enter MemberName", Toast.LENGTH_SHORT).show();
                                flag = 1;
                            } else if (startDateText.getText().toString().length() == 0) {
                                Toast.makeText(ProspectEntry.this, "Please Enter Start Date", Toast.LENGTH_SHORT).show();
                                flag = 1;
                            }

                            if (flag != 1) {
                                // "-" is stored for a date whose checkbox is unticked. A ticked
                                // date's label text is converted by formatIsoDate before storing.
                                String dob = "-";
                                if(birthCheckBox.isChecked()) {
                                    dob = dateFormatter.formatIsoDate(startDateText.getText().toString());
                                }
                                String nextfollowup = "-";
                                if(followCheckBox.isChecked()){
                                    nextfollowup = dateFormatter.formatIsoDate(followDateText.getText().toString());
                                }

                                // A result of 0 from the name lookup is taken to mean no row has
                                // this name. If the name already exists, no row is added, a
                                // message says so and the screen stays open.
                                if (srNo.equals("0")) {
                                    // Quotes in the name are doubled so the lookup stays a plain string literal
                                    if (dbHelper.queryLong(database, "Select SRNO FROM BUSINESSCONTACT where BUSINESSNAME='" + memberNameInput.getText().toString().replace("'", "''") + "'") == 0) {
                                        // The new SRNO is the table's current maximum plus one, so
                                        // a maximum of 41 gives 42. That number is concatenated
                                        // into the SQL, while the user's values are bound through
                                        // ? parameters. DOW is always written as '-'. The screen
                                        // closes only after a successful insert.
                                        database.execSQL("Insert into BUSINESSCONTACT (SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION) Values(" + (long) (PolicyActivity.queryMaxInt(database, "BUSINESSCONTACT", "SRNO") + 1) + ",?,?,?,'-',?,?)", new Object[]{memberNameInput.getText().toString(), mobileInput.getText().toString(), dob, nextfollowup, descriptionInput.getText().toString()});
                                        Toast.makeText(ProspectEntry.this, "Submitted Successfully", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(ProspectEntry.this, "Client Name already exists", Toast.LENGTH_LONG).show();
                                    }
                                } else {

                                    // Edit mode skips the duplicate-name check. It overwrites
                                    // every editable column of the row whose SRNO matches the
                                    // extra, with DOW reset to '-'.
                                    database.execSQL("Update BUSINESSCONTACT set BUSINESSNAME=?,BUSINESSNUMBER=?,DOB=?,DOW='-',NEXTFOLLOWUP=?, DESCRIPTION=? where  SRNO=?", new Object[]{memberNameInput.getText().toString(), mobileInput.getText().toString(), dob, nextfollowup, descriptionInput.getText().toString(), Long.parseLong(srNo)});
                                    Toast.makeText(ProspectEntry.this, "Updated Successfully", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            }
                        }catch (Exception e){
                            // Any exception from validation, the name lookup or the write ends
                            // here. This one message is shown whatever the cause, and the screen
                            // stays open.
                            Toast.makeText(ProspectEntry.this, "Please Rename client Name. It has some unwanted character in its name", Toast.LENGTH_LONG).show();
                        }
                    }
                });


        // Ticking the box resets the label to today and shows the date row. Unticking it only
        // hides the row: the label text stays, but submit stores "-" because the box is unticked.
        birthCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = birthCheckBox.isChecked();
                if(flag){
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    String dayString = "" + day;
                    String monthString = "" + month;
                    if (dayString.length() == 1) {
                        dayString = "0" + dayString;
                    }
                    if (monthString.length() == 1) {
                        monthString = "0" + monthString;
                    }
                    startDateText.setText(dayString + "-" + monthString + "-" + year);
                    startDateLayout.setVisibility(View.VISIBLE);
                }else {
                    startDateLayout.setVisibility(View.GONE);
                }
            }
        });
        // This handler works the same way for the follow-up date: ticking sets the label to today
        // and shows its row, and unticking only hides it.
        followCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean flag = followCheckBox.isChecked();
                if(flag){
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                    String dayString = "" + day;
                    String monthString = "" + month;
                    if (dayString.length() == 1) {
                        dayString = "0" + dayString;
                    }
                    if (monthString.length() == 1) {
                        monthString = "0" + monthString;
                    }
                    followDateText.setText(dayString + "-" + monthString + "-" + year);
                    followupLayout.setVisibility(View.VISIBLE);
                }else {
                    followupLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @SuppressLint("Range")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick that returns data is handled. A cancelled picker leaves the
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Cursor cursor;
                // The last path segment of the returned URI is the phone row's id. It is bound
                // into the _ID=? selection to fetch the number and display name.
                String id = data.getData().getLastPathSegment();
                cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone._ID + "=?", new String[]{id}, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                String number = null;
                                String name = null;

                                cursor.moveToFirst();
                                number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                    // Dashes, every "+91" occurrence and spaces are stripped in
                                    // that order, so "+91 12-34 56" becomes "123456".
                                    number = number.replace("-", "");
                                    number = number.replace("+91","");
                                number = number.replace(" ", "");
                                memberNameInput.setText(name);
                                mobileInput.setText(number);
                            }
                            // The cursor is closed whether or not a row was found.
                            cursor.close();
                        }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Dialog id 0 edits the start date and id 2 edits the follow-up date, and any other id
        // returns null. The label is cut at positions 0-2, 3-5 and 6-10, and the month is
        // decreased by one for the 0-based DatePickerDialog. For example, "07-11-" followed by a
        // year opens on day 7 with month index 10.
        if (id == 0) {
            System.out.println("onCreateDialog  : " + id);
            pickerTarget = 0;
            day = Integer.parseInt(startDateText.getText().toString().substring(0, 2));
            month = Integer.parseInt(startDateText.getText().toString().substring(3, 5)) - 1;
            year = Integer.parseInt(startDateText.getText().toString().substring(6, 10));
            return new DatePickerDialog(this, startDateListener, year, month, day);
        } if (id == 2) {
            System.out.println("onCreateDialog  : " + id);
            pickerTarget = 2;
            day = Integer.parseInt(followDateText.getText().toString().substring(0, 2));
            month = Integer.parseInt(followDateText.getText().toString().substring(3, 5)) - 1;
            year = Integer.parseInt(followDateText.getText().toString().substring(6, 10));
            return new DatePickerDialog(this, followDateListener, year, month, day);
        }

        return null;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity without saving. Every other menu item falls through
        // to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    }
