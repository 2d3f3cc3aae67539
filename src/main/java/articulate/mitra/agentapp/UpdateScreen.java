/*
 * Lets the user edit and resend their profile: name, agent code, an address typed into the field
 * named maturity, pincode, division and branch. onCreate opens a local SQLite file read-write,
 * wires the views, shows a non-cancelable progress dialog and, when online, asks the API for
 * divisions with a callback that holds this screen. The public fields are shared state that the
 * static helpers read and write through the screen passed to them; loadProfile prefills the form
 * from the USERDATA table. Every request builds its service from the "data" preferences, and
 * submit validates the form before calling updateProfile.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ApiService;
import app.data.PolicyActivity;

import app.util.helper.BitmapUtils;

import app.ui.DivisionListCallback;
import app.ui.ProfileUpdateCallback;
import app.ui.UpdateProfileCallback;
import app.ui.UpdateScreenSyncCallback;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class UpdateScreen extends AppCompatActivity {
    /**
     * Used here for the connectivity checks and for the single-value queries in loadProfile.
     */
    public PolicyActivity queryHelper;
    public Context context;
    public EditText name,agentcode,maturity,pincode;
    public Spinner divisionSpinner,branchSpinner;
    public TextView submit;
    public SQLiteDatabase database;
    public ProgressDialog progressDialog;
    /**
     * branchCodes is indexed one below the branch spinner position, so position 0 is a
     * placeholder. Selecting position 3 sends branchCodes.get(2). The list must be filled before a
     * submit reaches the request.
     */
    public ArrayList<String> divisionNames,branchCodes;
    public ArrayAdapter<String> divisionAdapter=null;
    public ArrayAdapter<String> branchAdapter=null;
    public ArrayList<String> branchNames;
    /**
     * These hold the raw strings loadProfile read from USERDATA and stay empty until it runs.
     */
    public String username="";
    public String agents="";
    public String pins="";
    public String dv="";
    public String addr="";

    /**
     * queryHelper is created here, so it is ready before onCreate uses it.
     */
    public UpdateScreen(){
        queryHelper=new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_screen);

        setTitle("Update profile");
        try {
            // requireNonNull throws when the theme has no action bar. The empty catch then lets
            // the screen open without the Up arrow.
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }catch (Exception e) {
        }
        context=this;

        try{
            // If the open fails, database stays null and the stack trace is the only trace of the
            // failure.
            String path="/data/data/" + "articulate.mitra.agentapp" +"/databases/" + "datafile.sqlite";
            database  = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.OPEN_READWRITE);
        }catch (Exception e){
            e.printStackTrace();
        }

        EditText dealercode=findViewById(R.id.txtdealercode);
        name=findViewById(R.id.txtUserName);
        agentcode=findViewById(R.id.txtAgentCode);
        maturity=findViewById(R.id.txtmaturity);//address
        pincode=findViewById(R.id.txtPincode);
        divisionSpinner=findViewById(R.id.spDivision);
        branchSpinner=findViewById(R.id.spbranchcode);
        submit=findViewById(R.id.btnSubmit);


        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // The dialog is shown before the request and is not cancelable. Here only the failure
        // and offline branches dismiss it.
        progressDialog.show();
        // Created empty before any request. loadProfile searches it, so while it is empty the
        // division spinner keeps its current selection.
        divisionNames = new ArrayList<String>();

        try {
            if (queryHelper.isInternetAvailable(context)) {
                SharedPreferences sp=context.getSharedPreferences("data",0);
                String key=sp.getString("why",null);
                // Both parts of the base URL come from preferences. If either key is absent, Java
                // concatenation puts the text "null" into the URL.
                String api=sp.getString("ask",null)+sp.getString("your",null);
                final ApiService service= BitmapUtils.buildRetrofit(api,context).create(ApiService.class);
                service.getDivision(key).enqueue(new DivisionListCallback(this));
            } else {
                progressDialog.dismiss();
            }
        }catch (Exception e){
            // Any exception here, including one from building the service, closes the dialog so
            // the non-cancelable spinner does not block the screen.
            progressDialog.dismiss();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order and stop at the first failure, so only one toast
                // appears. With both name and pincode blank, only "Please Enter UserName" is
                // shown.
                boolean flag = false;
                if(name.getText().toString().trim().length()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter UserName", Toast.LENGTH_SHORT).show();
                }
                else if(agentcode.getText().toString().trim().length()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter AgentCode", Toast.LENGTH_SHORT).show();
                }

                else if(maturity.getText().toString().trim().length()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                }
                else if(pincode.getText().toString().trim().length()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
                }
                else if(divisionSpinner.getSelectedItemPosition()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Select Division", Toast.LENGTH_SHORT).show();
                }
                else if(branchSpinner.getSelectedItemPosition()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter Branch Code", Toast.LENGTH_SHORT).show();
                }

                if(!flag){
                    // If the device is offline after validation passes, nothing happens and no
                    // message is shown.
                    if(queryHelper.isInternetAvailable(context)) {
                        progressDialog.setCancelable(false);
                        // The dialog from onCreate is reused. It is shown again and its message is
                        // replaced for the update.
                        progressDialog.show();
                        progressDialog.setMessage("Updation Profile...");



                        SharedPreferences sp=context.getSharedPreferences("data",0);
                        String key=sp.getString("why",null);
                        String token=sp.getString("token",null);
                        String api=sp.getString("ask",null)+sp.getString("your",null);
                        final ApiService service= BitmapUtils.buildRetrofit(api,context).create(ApiService.class);
                        // The arguments go in the order name, agent code, division, branch code,
                        // pincode, address, key. The division is sent as the spinner's item text,
                        // while the branch is sent as the matching entry from branchCodes rather
                        // than the spinner text.
                        service.updateProfile("Bearer "+token, ""+name.getText().toString(),
                                ""+agentcode.getText().toString(),
                                ""+divisionSpinner.getSelectedItem().toString(),
                                ""+branchCodes.get(branchSpinner.getSelectedItemPosition()-1), ""+pincode.getText().toString(), ""+maturity.getText().toString(), key)
                                .enqueue(new ProfileUpdateCallback(UpdateScreen.this));
                    }
                }
            }
        });
    }

    /**
     * Runs one single-value query per USERDATA column and fills a field only when its value is
     * non-null, contains no "null" substring and is longer than two characters. A pincode of "12"
     * is skipped, and "560001" is set. Because everything sits in one try block, any exception,
     * such as one from a null database, silently stops the remaining steps.
     */
    public static void loadProfile(UpdateScreen screen){
        try {
            screen.username = screen.queryHelper.queryString(screen.database, "Select USERNAME from USERDATA");
            screen.agents = screen.queryHelper.queryString(screen.database, "Select AGENTCODE from USERDATA");
            screen.pins = screen.queryHelper.queryString(screen.database, "Select PINCODE from USERDATA");
            screen.dv = screen.queryHelper.queryString(screen.database, "Select DIVISION from USERDATA");
            screen.queryHelper.queryString(screen.database, "Select BRANCH from USERDATA");
            screen.addr = screen.queryHelper.queryString(screen.database, "Select ADRESS from USERDATA");


            if(screen.username!=null && !screen.username.contains("null") && screen.username.length()>2) {
                screen.name.setText(screen.username);
            }
            if(screen.agents!=null && !screen.agents.contains("null") && screen.agents.length()>2) {
                screen.agentcode.setText(screen.agents);
            }
            if(screen.pins!=null && !screen.pins.contains("null") && screen.pins.length()>2) {
                screen.pincode.setText(screen.pins);
            }

            if(screen.addr!=null && !screen.addr.contains("null") && screen.addr.length()>2) {
                screen.maturity.setText(screen.addr);
            }
            // The same length and "null" rules apply, so a division name of two characters or
            // fewer is never selected.
            if(screen.dv!=null && !screen.dv.contains("null") && screen.dv.length()>2) {
                // The index found in divisionNames is used directly as a spinner position. divisionNames
                // must match the division adapter's order and be filled before this runs. If
                // several entries match, the last one wins.
                for (int i = 0; i < screen.divisionNames.size(); i++) {
                    if (screen.divisionNames.get(i).equals(screen.dv)) {
                        screen.divisionSpinner.setSelection(i);
                    }
                }
            }
        }catch (Exception e){

        }
    }




    /**
     * Builds the service from the same preferences as onCreate. It sends the bearer token, the
     * code "05" and the key to getActivatedCustomer, handing this screen to UpdateProfileCallback.
     * There is no try block, so failures while building the request reach the caller.
     */
    public static void loadBranches(UpdateScreen screen){
        SharedPreferences sp=screen.context.getSharedPreferences("data",0);
        String key=sp.getString("why",null);
        String token=sp.getString("token",null);
        String api=sp.getString("ask",null)+sp.getString("your",null);
        final ApiService service= BitmapUtils.buildRetrofit(api,screen.context).create(ApiService.class);
        service.getActivatedCustomer("Bearer "+token, "05", key).enqueue(new UpdateProfileCallback(screen));

    }

    /**
     * Follows the same steps as loadBranches but calls getUserInfo and passes the screen to
     * UpdateScreenSyncCallback.
     */
    public static void loadDivisions(UpdateScreen screen){
        SharedPreferences sp=screen.context.getSharedPreferences("data",0);
        String key=sp.getString("why",null);
        String token=sp.getString("token",null);
        String api=sp.getString("ask",null)+sp.getString("your",null);
        final ApiService service= BitmapUtils.buildRetrofit(api,screen.context).create(ApiService.class);
        service.getUserInfo("Bearer "+token, "05", key).enqueue(new UpdateScreenSyncCallback(screen));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This is the Up arrow enabled in onCreate. finish closes the screen without saving
            // anything.
            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
