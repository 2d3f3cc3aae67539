/*
 * Creates or edits one row of the AGENTLOGIN table and offers links to the password and FUP
 * screens. The AgentCode extra selects the mode: "0" opens empty fields, while any other value
 * loads that row's five columns one query at a time into the matching EditTexts. A TextWatcher
 * inserts the slashes of a dd/MM/yyyy date as the user types. The create button checks the fields
 * in a fixed order before saving. Saving looks the key up again, inserts when nothing matches and
 * updates otherwise, then closes the screen.
 */
package articulate.mitra.agentapp.download;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.ChangePassword;
import articulate.mitra.agentapp.ForgotPassword;
import articulate.mitra.agentapp.FupUpdate;
import articulate.mitra.agentapp.R;

import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

public class Create_agents extends AppCompatActivity  {

    public Animation slideInRight;
    public Animation slideInLeft;
    public Animation fadeIn;
    /**
     * This helper is passed to AppUtils.appendAndQuery for the edit-mode load and used through
     * queryString for the insert-or-update check when saving.
     */
    public PolicyActivity dbHelper;
    public SQLiteDatabase database;
    public TextView titleText, nbButton, addressButton, mobileButton, fupListButton, fupButton, createButton;
    public EditText mobileField, agencyCodeField, dobField, nameField, passwordField;
    /**
     * These hold the row being worked on: first the stored values loaded in onCreate, later the
     * trimmed field values used by the save. agentCode keeps the code the screen was opened with,
     * which is "0" for a new agent.
     */
    public String loginId,loginPass,extra,agentName,agentCode,mobile;

    public Create_agents() {
        new ArrayList<>();
        dbHelper = new PolicyActivity();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        mobile = "";
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent__creation);
        setTitle("Agents Creation");
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ex) {

        }
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_righ);
        AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        createButton = ((TextView) findViewById(R.id.btncreation));
        titleText = ((TextView) findViewById(R.id.textView4));
        // fadeIn is a single Animation object shared by the title, the create button and every
        // input field.
        titleText.setAnimation(fadeIn);
        createButton.setAnimation(fadeIn);

        Button btnSetMPIN = (Button) findViewById(R.id.btnSetMPIN);
        Button btnSubmit2 = (Button) findViewById(R.id.btnSubmit2);
        Button btnSubmit1 = (Button) findViewById(R.id.btnSubmit1);

        nbButton = ((TextView) findViewById(R.id.btnNB));
        nbButton.setAnimation(slideInLeft);
        addressButton = ((TextView) findViewById(R.id.btnAddress));
        addressButton.setAnimation(slideInRight);
        fupButton = ((TextView) findViewById(R.id.btnFUP));
        fupButton.setAnimation(slideInLeft);
        mobileButton = ((TextView) findViewById(R.id.btnMobileNumber));
        mobileButton.setAnimation(slideInRight);
        fupListButton = ((TextView) findViewById(R.id.btnFUPList));
        fupListButton.setAnimation(slideInLeft);
        Button btnForgot = (Button) findViewById(R.id.btnForgot);
        Button btnChangePwd = (Button) findViewById(R.id.btnChangePasswrd);

        agencyCodeField = ((EditText) findViewById(R.id.txtAgencyCode));
        agencyCodeField.setAnimation(fadeIn);
        nameField = ((EditText) findViewById(R.id.txtAgentName));
        nameField.setAnimation(fadeIn);
        mobileField = ((EditText) findViewById(R.id.txtmobile));
        mobileField.setAnimation(fadeIn);
        passwordField = ((EditText) findViewById(R.id.txtPwd));
        passwordField.setAnimation(fadeIn);
        dobField = ((EditText) findViewById(R.id.txtDOB));
        dobField.setAnimation(fadeIn);


        final EditText txtMPIN = (EditText) findViewById(R.id.txtMPIN);
        // The portal password screens and the FUP list of the last download start from here.
        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Create_agents.this, ForgotPassword.class).putExtra("login", agentCode));
            }
        });
        btnChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends what is currently typed, trimmed, rather than the values loaded from the
                // table, so any unsaved edits are what the next screen receives.
                startActivity(new Intent(Create_agents.this, ChangePassword.class)
                        .putExtra("login", agencyCodeField.getText().toString().trim()).putExtra("pass", passwordField.getText().toString().trim()));
            }
        });
        fupListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Create_agents.this, FupUpdate.class));
            }
        });

        // permitAll lifts every StrictMode check on this thread. This lets the database open and
        // the synchronous queries below run on the main thread without being flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // A failed open is only printed; database stays null, and the later lookups and the
            // save all depend on it.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Intent intent = getIntent();
        agentCode = intent.getStringExtra("AgentCode");
        // Callers must pass AgentCode, because a missing extra makes trim throw here. Surrounding
        // spaces are dropped before the "0" test and the lookups.
        agentCode = agentCode.trim();

        if(!agentCode .equals("0")) {
            // Quotes are doubled so the code can sit inside the SQL string literal
            String escapedCode = agentCode.replace("'", "''");
            // The code is matched exactly against LoginID.
            loginId = AppUtils.appendAndQuery(AppUtils.newBuilder("Select LoginID from AGENTLOGIN where LoginID = '"), escapedCode, "'", dbHelper, database);
            // Each column is fetched with its own query on the same key rather than read from one
            // row.
            loginPass = AppUtils.appendAndQuery(AppUtils.newBuilder("Select LoginPass from AGENTLOGIN  where LoginID = '"), escapedCode, "'", dbHelper, database);
            extra = AppUtils.appendAndQuery(AppUtils.newBuilder("Select Extra1 from AGENTLOGIN  where LoginID = '"), escapedCode, "'", dbHelper, database);
            agentName = AppUtils.appendAndQuery(AppUtils.newBuilder("Select Name from AGENTLOGIN  where LoginID = '"), escapedCode, "'", dbHelper, database);
            mobile = AppUtils.appendAndQuery(AppUtils.newBuilder("Select Mobile from AGENTLOGIN  where LoginID = '"), escapedCode, "'", dbHelper, database);

            // Any column returned as "0" is left blank, so the field shows no value rather than
            // that text.
            if(!loginId.equals("0"))
                agencyCodeField.setText(loginId.trim());
            if(!loginPass.equals("0"))
                passwordField.setText(loginPass.trim());
            if(!extra.equals("0"))
                dobField.setText(extra.trim());
            if(!agentName.equals("0"))
                nameField.setText(agentName.trim());
            if(!mobile.equals("0"))
                mobileField.setText(mobile.trim());


        }



        // Formats the date as it is typed: when the text reaches 2 or 5 characters, a slash is
        // appended and the cursor moved past it. count is zero when characters are removed, so
        // deleting back past a slash does not add it again.
        dobField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A non-numeric day or month makes parseInt throw. The catch drops the exception,
                // and the error state stays as it was.
                try {
                    Boolean flag = true;
                    String text;
                    // For example, typing 3 then 2 gives "32". Since 32 > 31, flag becomes false,
                    // the text becomes "32/" and the field shows the dd/MM/yyyy error.
                    if (s.toString().length() == 2 && count != 0) {

                        if (Integer.parseInt(s.toString().substring(0, 2)) > 31)
                            flag = false;
                        text = s + "/";
                        // setText re-enters this watcher with three characters, which clears the
                        // error. The outer call sets the error only after that, so a failed check
                        // still ends up showing.
                        dobField.setText(text);
                        dobField.setSelection(text.length());
                    } else {
                        if (s.toString().length() == 5 && count != 0) {

                            if (Integer.parseInt(s.toString().substring(0, 2)) > 31)
                                flag = false;

                            // At five characters the day is checked again and the month is read
                            // from indexes 3 and 4; for example, "15/13" fails because 13 > 12.
                            if (Integer.parseInt(s.toString().substring(3, 5)) > 12)
                                flag = false;
                            text = s + "/";
                            dobField.setText(text);
                            dobField.setSelection(text.length());
                        }
                    }
                    // Only lengths 2 and 5 can set the error. A call at any other length leaves
                    // flag true and clears it, so the next typed character removes a shown error.
                    if (!flag)
                        dobField.setError("Enter format (dd/MM/yyyy)");
                    else
                        dobField.setError(null);
                } catch (Exception ex) {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });


        createButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditText msg;
                        Boolean flag = true;
                        // The checks run in this order and stop at the first failure, so one tap
                        // marks and focuses a single field. They reject a name under 3 characters,
                        // a mobile not exactly 10, an agency code under 5, a password under 3 and
                        // a date under 9.
                        if (nameField.getText().length() < 3) {
                            flag = false;
                            nameField.setError("Name too short!!!");
                            msg = nameField;
                            msg.requestFocus();
                        } else if(mobileField.getText().length() != 10) {
                            flag = false;
                            mobileField.setError("Wrong Mobile Number!!!");
                            msg = mobileField;
                            msg.requestFocus();
                        } else if(agencyCodeField.getText().length() < 5) {
                            flag = false;
                            agencyCodeField.setError("Wrong Agency Code!!!");
                            msg = agencyCodeField;
                            msg.requestFocus();
                        } else if(passwordField.getText().length() < 3) {
                            flag = false;
                            passwordField.setError("Password too short!!!");
                            msg = passwordField;
                            msg.requestFocus();

                        } else if (dobField.getText().length() < 9) {

                            flag = false;
                            dobField.setError("Wrong Date of birth!!!");
                            msg = dobField;
                            msg.requestFocus();
                        }
                        if(flag) {
                            try {

                                // Values are trimmed before saving, while the length checks above
                                // counted the untrimmed text.
                                loginId = agencyCodeField.getText().toString().trim();
                                loginPass = passwordField.getText().toString().trim();
                                extra = dobField.getText().toString().trim();
                                agentName = nameField.getText().toString().trim();
                                mobile = mobileField.getText().toString().trim();

                                // A result of "0" means no LoginID equals the key (the original
                                // code when editing, else the entered code), which selects insert;
                                // a match selects update.
                                String aList = dbHelper.queryString(database, "Select LoginID from AGENTLOGIN where LoginID = '" + (agentCode.equals("0") ? loginId : agentCode).replace("'", "''") + "'");
                                StringBuilder sb = new StringBuilder();
                                String message;
                                Object[] args;
                                if(aList.equals("0")){
                                    sb.append( "Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values(?,?,?,?,?)");
                                    // Values bind to the ? placeholders in order, so no quote
                                    // doubling is needed here, unlike in the lookup above.
                                    args = new Object[]{loginId, loginPass, extra, agentName, mobile};
                                    message = "New Agent details Added Successfully";
                                }
                                else
                                {
                                    // The SET list puts Mobile before Name, so args below lists
                                    // mobile before agentName to keep each value in its column.
                                    sb.append( "Update AGENTLOGIN Set  LoginID=?,LoginPass=?,Extra1=?,Mobile=?,Name=? where LoginID=?");
                                    // The final value is the WHERE key: the original code when
                                    // editing, else the entered code, matched exactly.
                                    args = new Object[]{loginId, loginPass, extra, mobile, agentName, agentCode.equals("0") ? loginId : agentCode};
                                    message = "Agent details Updated Successfully";
                                }
                                // Placeholders and args must match in count: five for the insert
                                // and six for the update.
                                database.execSQL(sb.toString(), args);
                                Toast.makeText(Create_agents.this, message, Toast.LENGTH_SHORT).show();
                                // When this screen was opened from AgentMaster, finishing returns
                                // there, and its onResume reruns the query and shows the saved
                                // row.
                                finish();
                            } catch (Exception ex) {
                                // Any failure keeps the screen open with the entered values and
                                // shows the exception message.
                                Toast.makeText(Create_agents.this, AppUtils.newBuilder(" ").append(ex.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });



    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



}
