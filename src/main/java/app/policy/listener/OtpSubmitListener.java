/*
 * Sends the one-time password typed on a Policy_NEFT screen and, on success, stores the returned
 * access token and starts the status lookup. The click builds a JSON body of idamId, otp and
 * otpReference and encodes it with DownloadData_new.encodeRequest. It posts the body to a URL read
 * from the "data" preferences, waits on a worker thread and decodes the reply with
 * DownloadData_new.decodeResponse. The token is saved in the default preferences with the agency
 * code and a timestamp, and StatusCheckListener reads these later to reuse it. All state lives on
 * the Policy_NEFT reached through the DialogHolder.
 */
package app.policy.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;
import articulate.mitra.agentapp.policystatus.Policy_NEFT;

import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;

import java.text.SimpleDateFormat;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class OtpSubmitListener implements View.OnClickListener {
    public final Dialog dialog;
    /**
     * Gives access, through owner.neft, to the screen whose fields are read and written here.
     */
    public final Policy_NEFT.DialogHolder owner;
    public OtpSubmitListener(Policy_NEFT.DialogHolder dialogHolder, Dialog dialog){
       this.owner = dialogHolder;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
                        try {
                            // OTPs shorter than four characters are rejected before any request is
                            // built. For example, "123" sets the field error, shows a toast and
                            // returns with the dialog still open.
                            if (owner.neft.otpInput.getText().toString().length() < 4) {
                                owner.neft.otpInput
                                        .setError("Invalid OTP!!!");
                                owner.neft.otpInput.requestFocus();
                                Toast.makeText(owner.neft.context,
                                        "Enter valid otp!!!",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject
                                    .put("idamId", owner.neft.idamId);
                            jsonObject.put("otp", owner.neft.otpInput
                                    .getText().toString());
                            jsonObject
                                    .put("otpReference", owner.neft.otpReference);
                            // The encoded string is kept on the screen, and its UTF-8 bytes become
                            // the POST body below.
                            owner.neft.encryptedRequest = DownloadData_new.encodeRequest(jsonObject
                                    .toString());

                            ByteArrayEntity inputEntity = new ByteArrayEntity(
                                    owner.neft.encryptedRequest.getBytes("UTF-8"));
                            SharedPreferences sharedPreferences = owner.neft.context
                                    .getSharedPreferences("data",
                                            Context.MODE_PRIVATE);
                            // The endpoint and the Referer value come from the "data" preference
                            // file under the keys "mummy" and "sister". A missing key reads as
                            // null.
                            owner.neft.otpUrl = sharedPreferences
                                    .getString("mummy", null);
                            String refererurl = sharedPreferences.getString("sister",
                                    null);
                            HttpPost httpPost = new HttpPost(
                                    owner.neft.otpUrl);
                            httpPost.addHeader("content-type",
                                    "application/json");
                            httpPost.addHeader("accept-encryption", "EDB");
                            httpPost.addHeader("LOCALE", "IN_En");
                            httpPost.addHeader("Referer", refererurl);
                            httpPost.setEntity(inputEntity);
                            BasicResponseHandler handler = new BasicResponseHandler();
                            // The request and its reply run on a worker thread, as the platform
                            // refuses network work on the main thread; the click waits for it.
                            FutureTask<String> reply = new FutureTask<>(() -> handler
                                    .handleResponse(owner.neft.httpClient.execute(httpPost)));
                            new Thread(reply).start();
                            String respsone = null;
                            // get() holds the click until the worker thread finishes. A failure in
                            // the request arrives here wrapped in an exception and goes to the
                            // outer catch.
                            respsone = reply.get();

                            owner.neft.otpResponse = DownloadData_new.decodeResponse(respsone);
                            // The decoded reply is checked by substring. An "Invalid OTP" text
                            // returns before the dialog is dismissed, so the user can try again.
                            if (owner.neft.otpResponse.contains("Invalid OTP")) {
                                Toast.makeText(owner.neft.context, "Invalid OTP",
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // This check does not return, so after the message the dialog still
                            // closes and the token scan still runs.
                            if (owner.neft.otpResponse
                                    .contains("Unable to connect to the network")) {
                                Toast.makeText(owner.neft.context,
                                        "Problem with lic site, try later..",
                                        Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();

                            // the response is a flat JSON object read as "key:value" pairs
                            String[] result = owner.neft.otpResponse
                                    .replace("{", "").replace("}", "")
                                    .replace("\"", "").split(",");
                            // Each piece is split on ':' and its second part is taken as the
                            // value. For example, {"accesstoken":"abc"} becomes the piece
                            // accesstoken:abc and sets the token to abc. A value that itself holds
                            // ':' keeps only its first segment.
                            for (byte i = 0; i < result.length; i++) {
                                String[] current = result[i].split(":");
                                if (current[0].contains("accesstoken")) {
                                    owner.neft.accessToken = current[1];

                                    // The timestamp uses the same yyyy-MM-dd HH:mm:ss pattern that
                                    // StatusCheckListener parses to work out the token's age.
                                    SimpleDateFormat format = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    try {
                                        java.util.Date mytime = new java.util.Date();
                                        owner.neft.tokenTime = format
                                                .format(mytime);

                                    } catch (Exception e) {
                                    }

                                    // Token, current agencyCode and time are saved together. A
                                    // later check can then tell which agency the token belongs to
                                    // and how old it is.
                                    final SharedPreferences p = PreferenceManager
                                            .getDefaultSharedPreferences(owner.neft.context
                                                    );
                                    SharedPreferences.Editor editor = p
                                            .edit();
                                    editor.putString("accesstoken",
                                            owner.neft.accessToken);
                                    editor.putString("agentcode",
                                            owner.neft.agencyCode);
                                    editor.putString("time",
                                            owner.neft.tokenTime);
                                    editor.apply();
                                }
                            }
                            // A token longer than two characters counts as present, and the
                            // cleared value "0" fails this test. statusType "ncash" starts the
                            // NACH task, "neft" starts the NEFT task, and any other value starts
                            // nothing.
                            if (owner.neft.accessToken.length() > 2) {

                                if (owner.neft.statusType
                                        .equalsIgnoreCase("ncash")) {
                                    owner.neft.new NachStatusTask().execute(new String[]{null});
                                } else if (owner.neft.statusType
                                        .equalsIgnoreCase("neft")) {
                                    owner.neft.new NeftStatusTask().execute(new String[]{null});
                                }

                            }
                        } catch (Exception e) {

                            // Failures are sorted by message text. Proxy or time-out messages get
                            // a generic no-response toast, and any other message is shown as it
                            // stands.
                            if (e.getMessage().contains("Proxy Error")
                                    || e.getMessage().contains(
                                    "Request Time-out")) {
                                Toast.makeText(owner.neft.context,
                                        "Login Failed, No Response from site, Try Later",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(owner.neft.context,
                                        e.getMessage().toString(),
                                        Toast.LENGTH_LONG).show();
                            }
                            e.getStackTrace();
                        }


    }
}
