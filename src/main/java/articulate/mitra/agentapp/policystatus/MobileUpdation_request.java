/*
 * Collects a policy holder's name, date of birth, mobile number, email and policy number, and
 * prefills them from the launching Intent. It then sends them to a remote contact-update web flow
 * as a chain of HTTP requests. onCreate wires the fields, a date-of-birth auto-formatter and a
 * submit handler. The handler validates the fields in order, copies them into the activity's
 * string fields and starts ContactUpdateTask. The task reads those fields on a background thread
 * and chains up to four requests that share one JSESSIONID cookie, leaving either the last page's
 * HTML or the marker "Error" in responseHtml. onPostExecute then shows a toast for the marker or
 * renders the HTML in the WebView.
 */
package articulate.mitra.agentapp.policystatus;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;

@SuppressLint({"SetTextI18n", "SetJavaScriptEnabled", "WrongConstant"})
public class MobileUpdation_request extends AppCompatActivity
{
    // State shared between the UI thread and ContactUpdateTask: the submit handler overwrites
    // policyNo, dob, holderName, mobile and email before starting the task, the task writes
    // sessionId and responseHtml, and onPostExecute reads responseHtml.
    public String policyNo = "", dob = "", type = "", holderName = "", mobile = "", email = "", sessionId = "", responseHtml = "";
    public EditText policyInput, mobileInput, emailInput, nameInput;
    public Context context;
    // Created once in onCreate and reused by every ContactUpdateTask run; onPreExecute shows it
    // and onPostExecute dismisses it.
    public ProgressDialog progressDialog;
    public TextView submitButton;
    public WebView webView;
    // A single fade-in Animation instance shared by the five input fields and the submit button.
    public Animation fadeInAnimation;
    public EditText dobInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileupdation);
        setTitle("Mobile Updation Online");
        context = MobileUpdation_request.this;
        // getSupportActionBar returns null when the theme has no action bar; requireNonNull then
        // throws and the catch just skips the Up arrow instead of crashing onCreate.
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored)
        {

        }
        AnimationUtils.loadAnimation(MobileUpdation_request.this, R.anim.slide_in_left);
        AnimationUtils.loadAnimation(MobileUpdation_request.this, R.anim.slide_in_righ);
        AnimationUtils.loadAnimation(MobileUpdation_request.this, R.anim.fade_out);
        fadeInAnimation = AnimationUtils.loadAnimation(MobileUpdation_request.this, R.anim.fade_in);
        submitButton = (TextView) findViewById(R.id.btnsubmit);
        submitButton.setAnimation(fadeInAnimation);
        mobileInput = (EditText) findViewById(R.id.txtMobile);
        mobileInput.setAnimation(fadeInAnimation);
        policyInput = (EditText) findViewById(R.id.txtPolicyNo);
        policyInput.setAnimation(fadeInAnimation);
        nameInput = (EditText) findViewById(R.id.txtPolicyHolderName);
        nameInput.setAnimation(fadeInAnimation);
        emailInput = (EditText) findViewById(R.id.txtEmailID);
        emailInput.setAnimation(fadeInAnimation);
        webView = (WebView) findViewById(R.id.web_view);
        dobInput = (EditText) findViewById(R.id.txtDOB);
        dobInput.setAnimation(fadeInAnimation);


        // A permitAll thread policy lifts StrictMode checks such as disk or network access on this
        // thread, then the app's SQLite file is opened at a fixed path with flags 0, which is
        // SQLiteDatabase.OPEN_READWRITE; any failure is only printed.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); StrictMode.setThreadPolicy(policy); try { String myPath = new StringBuilder().append("/data/data/articulate.mitra.agentapp/databases/").append("datafile.sqlite").toString(); SQLiteDatabase.openDatabase(myPath, null, 0); } catch (Exception e) { e.printStackTrace(); }
        progressDialog = new ProgressDialog(this);
        // Every extra is trimmed directly, so the caller must supply agentcode, Policies, dob,
        // type, PoliciesName and mobile; a missing one makes getStringExtra return null and trim
        // throws, ending onCreate.
        Intent intent = getIntent(); intent.getStringExtra("agentcode").trim(); policyNo = intent.getStringExtra("Policies").trim(); dob = intent.getStringExtra("dob").trim(); type = intent.getStringExtra("type").trim(); holderName = intent.getStringExtra("PoliciesName").trim(); mobile = intent.getStringExtra("mobile").trim();
        // Values of zero or one character are treated as absent and leave the field as laid out.
        if (holderName.length() > 1) {
            nameInput.setText(holderName);
        }
        if (holderName.length() > 1) {
            nameInput.setText(holderName);
        }
        if (dob.length() > 1) {
            // Dashes become slashes so a value such as 01-02-1990 shows as 01/02/1990, the
            // dd/MM/yyyy shape the watcher below expects.
            dob = dob.replaceAll("-","/");
            dobInput.setText(dob);
        }
        if (mobile.length() > 1) {
            mobileInput.setText(mobile);
        }
        if (type.length() > 1) {
            setTitle(type);
        }
        // A supplied policy number locks the field by making it neither clickable nor focusable,
        // so the user can only fill the other fields.
        if (policyNo.length() > 1) {
            policyInput.setText(policyNo);
            policyInput.setClickable(false);
            policyInput.setFocusable(false);
        }
        dobInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserts slashes while typing. count != 0 means characters were added, so
                // deleting back to two or five characters does not re-add a slash. Typing 1 then 5
                // gives "15", the day 15 is at most 31, and the text becomes "15/". The setText
                // call fires this listener again with length 3, which matches neither branch, so
                // there is no loop. A non-digit makes parseInt throw, and the catch leaves the
                // text and error unchanged.
                try {
                    Boolean valid = true;
                    if (s.toString().length() == 2 && count != 0) {
                        if(Integer.parseInt(s.toString().substring(0,2)) > 31){
                            valid = false;
                        }
                        // The slash is appended even when the day is over 31, so "32" still
                        // becomes "32/" but with the error shown.
                        s = s + "/";
                        dobInput.setText(s);
                        dobInput.setSelection(s.length());

                    } else if (s.toString().length() == 5 && count != 0) {
                        if(Integer.parseInt(s.toString().substring(0,2)) > 31){
                            valid = false;
                        }
                        // For "15/07" this checks day 15 and month 07; a month such as 13 flags
                        // the error and "15/13/" is still produced.
                        if(Integer.parseInt(s.toString().substring(3,5)) > 12){
                            valid = false;
                        }
                        s = s + "/";
                        dobInput.setText(s);
                        dobInput.setSelection(s.length());
                    }
                    // Any change that reaches neither branch leaves valid true and clears the
                    // error, so an error from "32/" disappears on the next keystroke.
                    if(!valid){
                        dobInput.setError("Enter format (dd/MM/yyyy)");
                    }
                    else {
                        dobInput.setError(null);
                    }
                } catch (Exception ignored) { }

            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The else-if chain stops at the first failing field, so only that field gets an
                // error and focus. A date needs at least 9 characters (dd/MM/yyyy is 10), the
                // mobile exactly 10, and the email at least 3 characters including "@".
                boolean valid = true;
                if(policyInput.getText().length()<3){
                    policyInput.setError("Incorrect Policy number!!!");valid = false;policyInput.requestFocus();}
                else if(nameInput.getText().length()<2){
                    nameInput.setError("Incorrect Policy Holder Name!!!");valid = false;nameInput.requestFocus();}
                else if(dobInput.getText().length()<9){
                    dobInput.setError("Wrong Date of birth!!!");valid = false;dobInput.requestFocus();}
                else if(mobileInput.getText().length()!=10){
                    mobileInput.setError("Incorrect Mobile Number!!!");valid = false;mobileInput.requestFocus();}
                else if(emailInput.getText().length()<3){
                    emailInput.setError("EmailID too short!!!");valid = false;emailInput.requestFocus();}
                else if(!emailInput.getText().toString().contains("@")){
                    emailInput.setError("Incorrect EmailID type!!!");valid = false;emailInput.requestFocus();}
                if(valid){
                    try {
                        // Fields are cleared and then re-read, trimmed, from the inputs because
                        // the background task reads these fields rather than its parameters; type
                        // is only cleared here.
                        policyNo = "";
                        dob = "";
                        type = "";
                        holderName = "";
                        mobile = "";
                        email = "";
                        mobile = mobileInput.getText().toString().trim();
                        email = emailInput.getText().toString().trim();
                        dob = dobInput.getText().toString().trim();
                        policyNo = policyInput.getText().toString().trim();
                        holderName = nameInput.getText().toString().trim();
                        new ContactUpdateTask().execute();
                    }
                    catch(Exception e){
                        Log.e("btnsubmit_err!!",e.getMessage());
                        Toast.makeText(MobileUpdation_request.this, " "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public MobileUpdation_request() {
    }

    // Takes no parameters and returns nothing useful; it communicates only through sessionId and
    // responseHtml on the enclosing activity.
    public class ContactUpdateTask extends AsyncTask <String, String, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing sessionId means each run starts a fresh session from the first GET.
            sessionId = "";
            progressDialog.setMessage("Please Wait for updation..");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {

                try {
                    // Step 1 fetches the form page to obtain a JSESSIONID cookie. Every request
                    // uses a 100000 ms (100 second) timeout and a referrer naming the previous
                    // page of the flow.
                    HttpConnection connection = (HttpConnection) HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/UpdateContactController.jpf"));
                    connection.request().validateTLSCertificates(true);
                    connection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36");
                    connection.timeout(100000);
                    connection.referrer("https://licindia.in/");
                    connection.method(Connection.Method.GET);
                    Connection.Response response = connection.execute();
                    sessionId = response.cookie("JSESSIONID");
                    responseHtml = ((HttpConnection.Response) response).parse().toString();
                    Log.e("doInBackground_1!!!",responseHtml);
                    // Each step continues only if the previous page contains an expected phrase; a
                    // missing phrase at any level sets responseHtml to "Error" and skips the later
                    // requests.
                    if(responseHtml.contains("Update Your Contact Details")) {
                        HttpConnection con = (HttpConnection) HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/getNoOfPolsInput.do"));
                        con.request().validateTLSCertificates(true);
                        con.request().cookie("JSESSIONID", sessionId);
                        // Step 2 posts the holder details under the portal's literal field names,
                        // braces included, with country code 91 and the consent checkbox on.
                        con.request().data(HttpConnection.KeyVal.create("{actionForm.custName}", holderName));
                        con.request().data(HttpConnection.KeyVal.create("{actionForm.dateOfBirth}", dob));
                        con.request().data(HttpConnection.KeyVal.create("{actionForm.countryCode}", "91"));
                        con.request().data(HttpConnection.KeyVal.create("{actionForm.mobileNo}", mobile));
                        con.request().data(HttpConnection.KeyVal.create("{actionForm.emailId}", email));
                        con.request().data(HttpConnection.KeyVal.create("wlw-select_key:{actionForm.noOfPolicies}OldValue", "true"));
                        // noOfPolicies is fixed at 1, matching the single policy number posted in
                        // step 3.
                        con.request().data(HttpConnection.KeyVal.create("wlw-select_key:{actionForm.noOfPolicies}", "1"));
                        con.request().data(HttpConnection.KeyVal.create("wlw-checkbox_key:{actionForm.checkBox}OldValue", "false"));
                        con.request().data(HttpConnection.KeyVal.create("wlw-checkbox_key:{actionForm.checkBox}", "on"));
                        con.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36");
                        con.timeout(100000);
                        con.referrer("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/begin.do");
                        con.method(Connection.Method.POST);
                        responseHtml = ((HttpConnection.Response) con.execute()).parse().toString();
                        Log.e("doInBackground_2!!!",responseHtml);
                        if(responseHtml.contains("Enter the Policy Numbers:")){
                            // Step 3 posts the policy number in the same session; the reassigned
                            // con replaces the previous connection object.
                            con = (HttpConnection) HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/getUpdateContactData.do"));
                            con.request().validateTLSCertificates(true);
                            con.request().cookie("JSESSIONID", sessionId);
                            con.request().data(HttpConnection.KeyVal.create("{actionForm.policyNo}", policyNo));
                            con.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36");
                            con.timeout(100000);
                            con.referrer("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/getNoOfPolsInput.do");
                            con.method(Connection.Method.POST);
                            responseHtml = ((HttpConnection.Response) con.execute()).parse().toString();
                            Log.e("doInBackground_3!!!",responseHtml);
                            if(responseHtml.contains("Kindly note that request will be generated only for policies showing Request-Status")) {
                                // Step 4 is a GET carrying only the session cookie; the page it
                                // returns becomes the result shown to the user.
                                con = (HttpConnection) HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/confirmContactDetails.do"));
                                con.request().validateTLSCertificates(true);
                                con.request().cookie("JSESSIONID", sessionId);
                                con.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36");
                                con.timeout(100000);
                                con.referrer("https://customer.onlinelic.in/LICEPS/portlets/visitor/updateContact/getUpdateContactData.do");
                                con.method(Connection.Method.GET);
                                responseHtml = ((HttpConnection.Response) con.execute()).parse().toString();
                                Log.e("doInBackground_4!!!",responseHtml);
                            }
                            else {
                                responseHtml = "Error";
                            }
                        }
                        else {
                            responseHtml = "Error";
                        }
                    }
                    else {
                        responseHtml = "Error";
                    }
                } catch (Exception e) {
                    // Any exception in the chain, such as a timeout or I/O failure, replaces
                    // whatever page was stored with the "Error" marker.
                    responseHtml = "Error";
                    Log.e("doInBackground_err!!!",e.getMessage());
                }
            }
            catch (Exception e) {
                Log.e("doInBackground_err_2!!!",e.getMessage());
                e.printStackTrace();
            }
            // The null return reaches onPostExecute as s, which is ignored; the outcome is read
            // from responseHtml.
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

        @Override
        public void onPostExecute(String s) {
            try{
                Log.e("onPostExecute!!!",responseHtml);
                progressDialog.dismiss();
                // Only the exact marker string counts as failure; any other content, including an
                // error page from the portal, is rendered as HTML.
                if(responseHtml.equals("Error")){
                    Toast.makeText(context,responseHtml, Toast.LENGTH_SHORT).show();
                }
                else{
                    webView.setVisibility(View.VISIBLE);
                        // JavaScript is enabled so the returned page's scripts run, while
                        // automatic pop-up windows stay blocked and built-in zoom helps with a
                        // desktop-sized page.
                        WebSettings webSettings = webView.getSettings(); webView.getSettings().setPluginState(WebSettings.PluginState.ON); webView.getSettings().setJavaScriptEnabled(true); webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false); webView.getSettings().setUseWideViewPort(false); webSettings.setBuiltInZoomControls(true);
                        // With a null base URL, relative links and resources in the page have no
                        // portal host to resolve against.
                        webView.loadDataWithBaseURL(null, responseHtml, "text/html", "UTF-8", null);
                }
            }
            catch (Exception e){
                Log.e("onPostExecute_err!!!",e.getMessage());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home button closes this activity; every other item falls through to the default
        // handling.
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
