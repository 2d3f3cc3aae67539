/*
 * Requests a password reset from a remote forgot-password web form by scraping it with jsoup. Once
 * both fields are filled and isInternetAvailable returns true, the click handler starts
 * ResetPasswordTask. The task fetches the form page to get session cookies, posts the user id and
 * email id with those cookies, and searches the returned HTML for one of two known sentences. The
 * result travels through the shared message field: doInBackground sets it on the worker thread,
 * and onPostExecute, which runs after it, shows it or a generic error when it is empty.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.PolicyActivity;

import java.util.Map;
import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;

public class ForgotPassword extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public Context context;
    public String emailId;
    public String userId;
    public EditText userNameInput;
    public EditText passwordInput;
    public Button submitButton;
    public String userAgent = "";
    public Map<String, String> cookies;
    public Connection.Response loginResponse;
    public Document page;
    public String pageHtml;
    public String forgotUrl;
    public String message = "";
    public PolicyActivity connectionChecker;
    public ProgressDialog progressDialog;

    /**
     * The DataHelper instance is not kept, and connectionChecker is created here for the click
     * handler's connectivity check.
     */
    public ForgotPassword() {
        new DataHelper(this);
        connectionChecker = new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        setTitle("Forgot Password");
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        submitButton = findViewById(R.id.btnSubmit);
        userNameInput = findViewById(R.id.txtUserName);
        passwordInput = findViewById(R.id.txtPassword);
        context = this;
        try {
            // The opened database handle is not stored, and a failure to open it is only logged.
            SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // The "login" extra carries a user id to prefill, and the value "0" leaves the field
        // empty. Calling equals on it needs the extra to be present.
        userId = intent.getStringExtra("login");
        if (!userId.equals("0")) {
            userNameInput.setText(userId);
        }
        forgotUrl = app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/util/forgotPassword/begin.do");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order, the first blank one is reported, and nothing is
                // sent.
                if (userNameInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "Invalid UserName", Toast.LENGTH_SHORT).show();
                } else if (passwordInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(context, "Invalid Password", Toast.LENGTH_SHORT).show();
                } else {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                    // When isInternetAvailable returns false, no task is started.
                    if (connectionChecker.isInternetAvailable(ForgotPassword.this)) {
                        userId = userNameInput.getText().toString();
                        // The second input's text is what gets posted as the email id.
                        emailId = passwordInput.getText().toString();
                        // The URL argument is not read, because doInBackground uses the forgotUrl
                        // field directly.
                        new ResetPasswordTask().execute(new String[]{forgotUrl});
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ResetPasswordTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner is indeterminate and can't be cancelled, so the screen stays blocked
            // until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, "", "Please wait..", true, false);
        }

        @Override
        public String doInBackground(String... values) {
            try {
                // message is cleared on each run so that an earlier attempt's result is never
                // shown for a new one.
                message = "";
                userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
                // the first request only collects the session cookies used by the reset form
                loginResponse = HttpConnection.connect(forgotUrl).userAgent(userAgent).method(Connection.Method.GET).timeout(1000000).validateTLSCertificates(true).execute();
                // This second GET sends back the first response's cookies. Its pageHtml is
                // overwritten by the POST result below.
                page = HttpConnection.connect(forgotUrl).cookies(loginResponse.cookies()).timeout(100000).validateTLSCertificates(true).userAgent(userAgent).get();
                pageHtml = page.toString();
                cookies = loginResponse.cookies();
                System.setProperty("http.keepAlive", "true");
                // The POST sends the {actionForm.userId} and {actionForm.emailId} form fields, the
                // same cookies and the form page as referrer. jsoup timeouts are in milliseconds.
                Connection.Response resultImageResponse = HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/util/forgotPassword/forgotPassword.do")).userAgent(userAgent).timeout(100000).validateTLSCertificates(true).data("{actionForm.userId}", userId).data("{actionForm.emailId}", emailId).cookies(cookies).referrer(forgotUrl).method(Connection.Method.POST).execute();
                resultImageResponse.cookie("JSESSIONID");
                page = resultImageResponse.parse();
                pageHtml = page.toString();
                // Outcomes are recognised only by an exact text match on the page, so any other
                // page leaves message empty.
                if (pageHtml.contains("Your password has been reset successfully and send to your registered email address.")) {
                    message = "Your password has been reset successfully and send to your registered email address.";
                } else if (pageHtml.contains("Email Id entered by you does match with our records. Try again with registered email id. If you dont have any email id registered with us kindly visit branch.")) {
                    message = "Email Id entered by you does match with our records. Try again with registered email id. If you dont have any email id registered with us kindly visit branch.";
                }
            } catch (Exception ignored) { }
            // Exceptions are swallowed above, so a network or parse failure also reaches
            // onPostExecute with an empty message. The return value is always null, and the real
            // result is in message.
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            int index = Integer.parseInt(values[0]);
            throw new NullPointerException();
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            Toast.makeText(context, message.isEmpty() ? "Something Went wrong!!!" : message, Toast.LENGTH_LONG).show();
        }
    }
}
