/*
 * Handles the OTP dialog's submit in two steps. A length check runs on the main thread, then an
 * AsyncTask posts the encoded request on a background thread and handles the decoded reply back on
 * the main thread. The request address and Referer come from the "data" preferences, and the
 * screen's shared httpClient sends the request. On success it writes accessToken and loginTime to
 * the screen and to the default preferences before it starts the screen's DownloadTask.
 */
package app.core.common.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;
import articulate.mitra.agentapp.reports.DownloadedCertificates;

import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Sends the OTP of DownloadedCertificates' dialog with idamId and the mobile OTP reference. On a
 * reply with an access token it saves the token with the agent code and time, closes the dialog
 * and starts the certificate download. An "Invalid OTP" reply keeps the dialog open.
 */
public class SubmitOtpListener implements View.OnClickListener {
    public final DownloadedCertificates screen;
    public final Dialog dialog;

    public SubmitOtpListener(DownloadedCertificates.LoginTask task, Dialog dialog) {
        // The listener works on the screen the login task belongs to: its OTP field, ids, client
        // and context.
        this.screen = task.screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final String otp = screen.otpField.getText().toString();
        // Anything shorter than four characters is rejected without a request; for example, "123"
        // marks the field in error and shows a toast.
        if (otp.length() < 4) {
            screen.otpField.setError("Invalid OTP!!!");
            screen.otpField.requestFocus();
            Toast.makeText(screen.context, "Enter valid otp!!!", Toast.LENGTH_LONG).show();
            return;
        }
        new AsyncTask<String, String, String>() {
            @Override
            public String doInBackground(String... params) {
                // Any failure in building, sending or decoding returns null, which onPostExecute
                // reports as no response. This includes a reply status of 300 or more, which
                // BasicResponseHandler turns into an exception.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("idamId", screen.idamId);
                    jsonObject.put("otp", otp);
                    jsonObject.put("otpReference", screen.mobileOtpReference);
                    ByteArrayEntity entity = new ByteArrayEntity(DownloadData_new.encodeRequest(jsonObject.toString()).getBytes("UTF-8"));
                    SharedPreferences pref = screen.context.getSharedPreferences("data", 0);
                    // The target address and Referer are read from the "data" preferences rather
                    // than written in the code; a missing key gives null here.
                    HttpPost httpPost = new HttpPost(pref.getString("mummy", null));
                    httpPost.addHeader("content-type", "application/json");
                    httpPost.addHeader("accept-encryption", "EDB");
                    httpPost.addHeader("LOCALE", "IN_En");
                    httpPost.addHeader("Referer", pref.getString("sister", null));
                    httpPost.setEntity(entity);
                    return DownloadData_new.decodeResponse(new BasicResponseHandler().handleResponse(screen.httpClient.execute(httpPost)));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(String reply) {
                // onPostExecute runs on the main thread, so toasts and dialog changes are allowed
                // here.
                if (reply == null) {
                    Toast.makeText(screen.context, "Login Failed, No Response from site, Try Later", Toast.LENGTH_LONG).show();
                    return;
                }
                // This is checked before the dismiss, so a wrong OTP leaves the dialog open for
                // another try.
                if (reply.contains("Invalid OTP")) {
                    Toast.makeText(screen.context, "Invalid OTP", Toast.LENGTH_LONG).show();
                    return;
                }
                // This case only adds a toast; it carries on to the dismiss and the parsing below.
                if (reply.contains("Unable to connect to the network")) {
                    Toast.makeText(screen.context, "Problem with lic site, try later..", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
                // the reply is a flat JSON object read as "key:value" pairs
                for (String part : reply.replace("{", "").replace("}", "").replace("\"", "").split(",")) {
                    // Splitting on ':' keeps only the text up to a second colon, so
                    // accesstoken:ab:cd gives ab; any key that contains "accesstoken" matches.
                    String[] current = part.split(":");
                    // The length check skips a key with no value; for example, "accesstoken:"
                    // splits into one element.
                    if (current[0].contains("accesstoken") && current.length > 1) {
                        screen.accessToken = current[1];
                        screen.loginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        // Token, agent code and time go to the default preferences, not the "data"
                        // ones; apply writes them in the background.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(screen.context).edit();
                        editor.putString("accesstoken", screen.accessToken);
                        editor.putString("agentcode", screen.agentCode);
                        editor.putString("time", screen.loginTime);
                        editor.apply();
                    }
                }
                // More than two characters counts as a token, and the download then runs as an
                // inner task of the screen with a null argument.
                if (screen.accessToken.length() > 2) {
                    screen.new DownloadTask().execute((String) null);
                } else {
                    Toast.makeText(screen.context, "Something went wrong!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
