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
    public PolicyActivity p;
    public Context context;
    public EditText name,agentcode,maturity,pincode;
    public Spinner spremark,spbranch;
    public TextView submit;
    public SQLiteDatabase db;
    public ProgressDialog pd;
    public ArrayList<String> remarkList,remarkidList;
    public ArrayAdapter<String> dataAdapter=null;
    public ArrayAdapter<String> citydataAdapter=null;
    public ArrayList<String> list;
    public String username="";
    public String agents="";
    public String pins="";
    public String dv="";
    public String addr="";

    /**
     * p is created here, so it is ready before onCreate uses it.
     */
    public UpdateScreen(){
        p=new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_screen);

        setTitle("Update profile");
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }catch (Exception e) {
        }
        // This must be set before the request below, which uses it for the connectivity check and
        // the client.
        context=this;

        try{
            // If the open fails, db stays null and the stack trace is the only trace of the
            // failure.
            String path="/data/data/" + "articulate.mitra.agentapp" +"/databases/" + "datafile.sqlite";
            db  = SQLiteDatabase.openDatabase(path, null,SQLiteDatabase.OPEN_READWRITE);
        }catch (Exception e){
            e.printStackTrace();
        }

        EditText dealercode=findViewById(R.id.txtdealercode);
        name=findViewById(R.id.txtUserName);
        agentcode=findViewById(R.id.txtAgentCode);
        maturity=findViewById(R.id.txtmaturity);//address
        pincode=findViewById(R.id.txtPincode);
        spremark=findViewById(R.id.spDivision);
        spbranch=findViewById(R.id.spbranchcode);
        submit=findViewById(R.id.btnSubmit);


        pd=new ProgressDialog(this);
        pd.setMessage("Please wait..");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCancelable(false);
        // The dialog is shown before the request and is not cancelable. Here only the failure
        // branch dismisses it.
        pd.show();
        remarkList = new ArrayList<String>();

        try {
            if (p.isInternetAvailable(context)) {
                SharedPreferences sp=context.getSharedPreferences("data",0);
                String key=sp.getString("why",null);
                // The base URL is the "ask" value followed by the "your" value, in that order.
                String api=sp.getString("ask",null)+sp.getString("your",null);
                final ApiService service= BitmapUtils.buildRetrofit(api,context).create(ApiService.class);
                service.getDivision(key).enqueue(new DivisionListCallback(this));
            }
        }catch (Exception e){
            pd.dismiss();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first empty field is reported. The chain stops at the first failure, so
                // the user fixes one field per tap.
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
                else if(spremark.getSelectedItemPosition()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Select Division", Toast.LENGTH_SHORT).show();
                }
                else if(spbranch.getSelectedItemPosition()==0) {
                    flag = true;
                    Toast.makeText(UpdateScreen.this, "Please Enter Branch Code", Toast.LENGTH_SHORT).show();
                }

                if(!flag){
                    // When offline, a valid form sends nothing and shows no message.
                    if(p.isInternetAvailable(context)) {
                        pd.setCancelable(false);
                        pd.show();
                        pd.setMessage("Updation Profile...");



                        SharedPreferences sp=context.getSharedPreferences("data",0);
                        String key=sp.getString("why",null);
                        String token=sp.getString("token",null);
                        String api=sp.getString("ask",null)+sp.getString("your",null);
                        final ApiService service= BitmapUtils.buildRetrofit(api,context).create(ApiService.class);
                        // The token goes in the "Bearer " form. The empty-string prefixes turn
                        // each value into a String.
                        service.updateProfile("Bearer "+token, ""+name.getText().toString(),
                                ""+agentcode.getText().toString(),
                                ""+spremark.getSelectedItem().toString(),
                                ""+remarkidList.get(spbranch.getSelectedItemPosition()-1), ""+pincode.getText().toString(), ""+maturity.getText().toString(), key)
                                .enqueue(new ProfileUpdateCallback(UpdateScreen.this));
                    }
                }
            }
        });
    }

    /**
     * Copies the single USERDATA row into the form. Any exception stops the copy, and the fields
     * not yet filled keep their current text.
     */
    public static void loadProfile(UpdateScreen screen){
        try {
            screen.username = screen.p.queryString(screen.db, "Select USERNAME from USERDATA");
            screen.agents = screen.p.queryString(screen.db, "Select AGENTCODE from USERDATA");
            screen.pins = screen.p.queryString(screen.db, "Select PINCODE from USERDATA");
            screen.dv = screen.p.queryString(screen.db, "Select DIVISION from USERDATA");
            screen.p.queryString(screen.db, "Select BRANCH from USERDATA");
            screen.addr = screen.p.queryString(screen.db, "Select ADRESS from USERDATA");


            // A stored value is shown only if it is non-null, contains no "null" anywhere and is
            // longer than two characters. For example, "AB" is not shown, and neither is
            // "Annulla".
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
            if(screen.dv!=null && !screen.dv.contains("null") && screen.dv.length()>2) {
                // The index found in remarkList is used directly as a spinner position. remarkList
                // must match the division adapter's order and be filled before this runs. If
                // several entries match, the last one wins.
                for (int i = 0; i < screen.remarkList.size(); i++) {
                    if (screen.remarkList.get(i).equals(screen.dv)) {
                        screen.spremark.setSelection(i);
                    }
                }
            }
        }catch (Exception e){

        }
    }




    public static void loadBranches(UpdateScreen screen){
        SharedPreferences sp=screen.context.getSharedPreferences("data",0);
        String key=sp.getString("why",null);
        String token=sp.getString("token",null);
        String api=sp.getString("ask",null)+sp.getString("your",null);
        final ApiService service= BitmapUtils.buildRetrofit(api,screen.context).create(ApiService.class);
        service.getActivatedCustomer("Bearer "+token, "05", key).enqueue(new UpdateProfileCallback(screen));

    }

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
            // The action-bar up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:

                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
