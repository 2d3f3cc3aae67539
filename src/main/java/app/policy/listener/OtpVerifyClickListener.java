/*
 * Click handler for the OTP dialog that posts the OTP to a login endpoint, stores the returned
 * access token, and then starts one of two fetch tasks on the owning screen. The request body is
 * built from owner.idamId, the typed OTP and owner.mobileOtpRef, encoded by DownloadData_new, and
 * sent through owner.httpClient. The URL and Referer come from the "data" preferences. The decoded
 * reply is scanned for the token, which is saved to the default preferences along with the agent
 * code and the login time. The request body, response, token and login time are all kept on the
 * owner, and the task started afterwards is an inner class of that owner.
 */
package app.policy.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;
import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

import app.util.AppUtils;

/**
 * Verifies the entered OTP: logs the agent into the LIC site, then kicks off the online/claim
 * status fetch task.
 */
public class OtpVerifyClickListener implements View.OnClickListener {

    /**
     * Screen that holds the OTP field, the HTTP client, the request state and the inner task
     * classes started after login.
     */
    public final Policy_online_status_new owner;
    /**
     * The OTP dialog, dismissed once a reply gets past the Invalid OTP check.
     */
    public final Dialog dialog;

    public OtpVerifyClickListener(Policy_online_status_new owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        try {
            // An OTP shorter than four characters is rejected locally with a field error and a
            // toast, before any request is built.
            if (owner.txtOTP.getText().toString().length() >= 4) {

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("idamId", owner.idamId);
                jsonObject.put("otp", owner.txtOTP.getText().toString());
                jsonObject.put("otpReference", owner.mobileOtpRef);

                owner.requestBody = DownloadData_new.encodeRequest(jsonObject.toString());
                ByteArrayEntity entity = new ByteArrayEntity(owner.requestBody.getBytes("UTF-8"));
                SharedPreferences data = owner.context.getSharedPreferences("data", Context.MODE_PRIVATE);
                // If the "mummy" key is missing, endpointUrl is null, the HttpPost constructor
                // throws, and the catch shows the error toast.
                String endpointUrl = data.getString("mummy", null);
                String sister = data.getString("sister", null);
                HttpPost loginRequest = new HttpPost(endpointUrl);
                loginRequest.addHeader("content-type", "application/json");
                loginRequest.addHeader("accept-encryption", "EDB");
                loginRequest.addHeader("LOCALE", "IN_En");
                loginRequest.addHeader("Referer", sister);
                loginRequest.setEntity(entity);
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // This runs on a worker thread, as the platform refuses network work on the main
                // thread, and the click handler waits for it. A status of 300 or above makes
                // BasicResponseHandler throw, which lands in the catch below.
                FutureTask<String> reply = new FutureTask<>(() -> responseHandler.handleResponse(owner.httpClient.execute(loginRequest)));
                new Thread(reply).start();
                // get() blocks the clicking thread until the worker finishes; a worker failure
                // arrives wrapped in ExecutionException, whose message includes the cause's text
                // for the catch to test.
                String responseBody = reply.get();

                owner.response = DownloadData_new.decodeResponse(responseBody);
                // Both checks use contains() on the decoded text, so the phrase may appear
                // anywhere in the reply.
                if (owner.response.contains("Invalid OTP")) {

                    Toast.makeText(owner.context, "Invalid OTP", Toast.LENGTH_LONG).show();
                    return;
                }
                // This case only warns and does not return, so the dialog is still dismissed and
                // token parsing still runs.
                if (owner.response.contains("Unable to connect to the network")) {
                    Toast.makeText(owner.context, "Problem with lic site, try later..",
                            Toast.LENGTH_LONG).show();

                }

                dialog.dismiss();
                // The reply is flattened by removing braces and quotes, split on commas, and each
                // piece split on colons; e.g. {"accesstoken":"abc","x":"1"} gives the pieces
                // accesstoken:abc and x:1, so kv[1] is abc.
                String outtext = owner.response.replace("{", "");
                outtext = outtext.replace("}", "");
                outtext = outtext.replace("\"", "");
                String[] kvs = outtext.split(",");
                for (byte i = 0; i < kvs.length; i = (byte) (i + 1)) {
                    String[] kv = kvs[i].split(":");
                    // Any key whose name contains accesstoken matches; if several do, the last one
                    // parsed is the token kept and stored.
                    if (kv[0].contains("accesstoken")) {
                        owner.accessToken = kv[1];
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date todaysdate = new Date();
                            owner.loginTime = df.format(todaysdate);
                        } catch (Exception e) {
                        }
                        // apply() writes in the background; the token, agent code and time are
                        // stored together under fixed keys.
                        SharedPreferences.Editor tokendata = PreferenceManager.getDefaultSharedPreferences(owner.context).edit();
                        tokendata.putString("accesstoken", owner.accessToken);
                        tokendata.putString("agentcode", owner.agentCode);
                        tokendata.putString("time", owner.loginTime);
                        tokendata.apply();
                    }
                }
                // A token of two characters or fewer starts no task; if no key matched,
                // accessToken keeps whatever value the owner already held.
                if(owner.accessToken.length()>2){
                    if (owner.policyType.contains("Policy Online Status")) {
                        // Created through owner.new, which binds the inner AsyncTask to this
                        // screen; execute receives an array holding one null string.
                        AsyncTask task = owner.new PolicyDataTask();
                        task.execute(new String[]{null});

                    } else {
                        AsyncTask task = owner.new ClaimHistoryTask();
                        task.execute(new String[]{null});

                    }
                }
            } else {
                owner.txtOTP.setError("Invalid OTP!!!");
                owner.txtOTP.requestFocus();
                Toast.makeText(owner.context, "Enter valid otp!!!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // The exception message is checked for the proxy and time-out phrases to choose the
            // no-response toast; any other message is shown as is after "Error Type ".
            String genError = AppUtils.newBuilder("").append(e.getMessage()).toString();
            if (genError.contains("Proxy Error") || genError.contains("Request Time-out")) {
                Toast.makeText(owner.context, "Login Failed, No Response from site, Try Later", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(owner.context, "Error Type " + genError, Toast.LENGTH_LONG).show();
            }
        }

    }
}
