/*
 * Registration form activity that chains several Retrofit calls. onCreate loads divisions; submit
 * validates the form and posts the registration; authenticateUser requests a token; and
 * fetchUserDetails hands the user data to RegisterResponseHandler. Every request builds its base
 * URL from the "ask" and "your" preferences and sends the "why" preference as identifier. The
 * shared progressDialog field stays up across these steps, each step changes its message, and the
 * callbacks dismiss it on failure.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.DivisionResponseCallback;
import app.ui.RegisterResponseCallback;
import app.ui.TokenResponseCallback;
import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class RegisterScreen extends AppCompatActivity {
    public EditText dealerCodeInput, userNameInput, agentCodeInput, addressInput, pincodeInput;
    public Spinner divisionSpinner, branchSpinner;
    public TextView noDealerCodeLink, submitButton;
    public Context context;
    DataHelper dbHelper = new DataHelper(this);
    /**
     * items starts empty in onCreate; divisions and branchCodes are not filled here, yet
     * registerUser needs branchCodes at submit.
     */
    public ArrayList<String> items, divisions, branchCodes;
    public static final int UNSET_CODE = 0;

    public String deviceId, mobileNumber = "";
    /**
     * Replaced by registerUser, so later steps and callbacks act on whichever dialog is current.
     */
    public ProgressDialog progressDialog;
    public PolicyActivity networkChecker = new PolicyActivity();
    public ArrayAdapter<String> divisionAdapter = null, branchAdapter = null;
    /**
     * Opened by RegisterResponseHandler before it writes the user tables.
     */
    public SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        setTitle("Registration");

        context = this;
        mobileNumber = getIntent().getStringExtra("mobile");
        // ANDROID_ID upper-cased; it is sent with the registration.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase().toString();

        LinearLayout noDealerCodeLay = findViewById(R.id.nodealercode_lay);
        noDealerCodeLink = findViewById(R.id.nodealercode);
        dealerCodeInput = findViewById(R.id.txtdealercode);
        userNameInput = findViewById(R.id.txtUserName);
        agentCodeInput = findViewById(R.id.txtAgentCode);
        addressInput = findViewById(R.id.txtmaturity);
        pincodeInput = findViewById(R.id.txtPincode);
        divisionSpinner = findViewById(R.id.spDivision);
        branchSpinner = findViewById(R.id.spbranchcode);
        submitButton = findViewById(R.id.btnSubmit);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the form stays blocked while divisions load. This
        // method dismisses it when offline or when building the request throws.
        progressDialog.show();


        items = new ArrayList<>();

        //Register Flow
        //1 Fetch divisions
        //2 Register
        //3 save Data in USERDATA, LICENSE, Letterhead
        //4 Go to Home screen

        try {
            if (networkChecker.isInternetAvailable(context)) {

                SharedPreferences idPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
                String identify = idPref.getString("why", null);
                String var = idPref.getString("ask", null);
                String yo = idPref.getString("your", null);
                // The base URL is the two preference halves joined, and identify goes with every
                // call as the identifier.
                String mj = var + yo;
                ApiService service = app.util.helper.BitmapUtils.buildRetrofit(mj, context).create(ApiService.class);
                // DivisionResponseCallback receives this screen and handles the division list.
                service.getDivision(identify).enqueue(new DivisionResponseCallback(this));

            } else {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            progressDialog.dismiss();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in form order and only the first empty one is reported;
                // formFlag becomes 1 on any failure.
                int formFlag = 0;
                if (userNameInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter UserName", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (agentCodeInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter AgentCode", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (addressInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (pincodeInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (divisionSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Select Division", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (branchSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter Branch Code", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                } else if (dealerCodeInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(RegisterScreen.this, "Please Enter Dealer Code", Toast.LENGTH_SHORT).show();
                    formFlag = 1;
                }

                if (formFlag != 1) {
                    // With no network the click does nothing and shows no message.
                    if (networkChecker.isInternetAvailable(context)) {
                        registerUser();
                    }
                }

            }
        });
        noDealerCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dealerCodeInput.setText("");
                    // Fills a fixed dealer code so the dealer-code check passes without user
                    // input.
                    dealerCodeInput.setText("9797979791");
                } catch (Exception e) {

                }

            }
        });

    }

    public RegisterScreen() {
    }

    private void registerUser() {
        try {
            // A new dialog replaces the one from onCreate; the later steps set messages 2 to 4 on
            // this one.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Registering User Please wait 1..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

            SharedPreferences idPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
            String identify = idPref.getString("why", null);
            String var = idPref.getString("ask", null);
            String yo = idPref.getString("your", null);
            String mj = var + yo;
            String dealerCode = "";
            // Validation already rejects a code that is blank after trimming, so the untrimmed
            // text is what gets sent.
            if (dealerCodeInput.getText().toString().length() == 0) {
                dealerCode = "";
            } else {
                dealerCode = dealerCodeInput.getText().toString();
            }


            ApiService as = app.util.helper.BitmapUtils.buildRetrofit(mj, context).create(ApiService.class);
            // branchCodes is offset by one from the branch spinner because position 0 is the
            // placeholder: position 3 sends branchCodes.get(2). The division goes as its displayed
            // text, not a code. An empty or null branchCodes throws into the catch, which shows
            // the error toast.
            as.generateCustomerId(userNameInput.getText().toString(), agentCodeInput.getText().toString(), mobileNumber, addressInput.getText().toString(), pincodeInput.getText().toString(), branchCodes.get(branchSpinner.getSelectedItemPosition() - 1), divisionSpinner.getSelectedItem().toString(), "05", deviceId, dealerCode, identify)
                    .enqueue(new RegisterResponseCallback(this));
        } catch (Exception ex) {
            progressDialog.dismiss();
            Toast.makeText(RegisterScreen.this, "Register Error!!!!, Try Again ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Step 2 requests a token for the stored mobile number and passes the reply, together with
     * value, to TokenResponseCallback. It is static, so the caller supplies the screen whose
     * dialog and context it uses.
     */
    public static void authenticateUser(RegisterScreen screen, String value) {
        screen.progressDialog.setMessage("Registering User Please wait 2..");
        SharedPreferences idPref = screen.context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String identify = idPref.getString("why", null);
        String mj = idPref.getString("ask", null) + idPref.getString("your", null);
        ApiService service = app.util.helper.BitmapUtils.buildRetrofit(mj, screen.context).create(ApiService.class);
        service.requestToken("05", screen.mobileNumber, identify).enqueue(new TokenResponseCallback(screen, value));
    }

    /**
     * Step 3 reads the bearer token from the "token" preference, so that preference must be
     * written before this runs. The base URL, token and identifier go to RegisterResponseHandler,
     * which keeps them for the FCM update.
     */
    public final void fetchUserDetails() {
        progressDialog.setMessage("Registering User Please wait 3..");
        SharedPreferences idPref = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        String identify = idPref.getString("why", null);
        String token = idPref.getString("token", null);
        String mj = idPref.getString("ask", null) + idPref.getString("your", null);
        ApiService service = app.util.helper.BitmapUtils.buildRetrofit(mj, context).create(ApiService.class);
        service.getUserInfo("Bearer " + token, "05", identify)
                .enqueue(new RegisterResponseHandler(this, mj, token, identify));
    }


}
