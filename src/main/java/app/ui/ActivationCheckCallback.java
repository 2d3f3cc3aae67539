/*
 * Retrofit callback for LogIn_new that handles a server reply carrying the user's profile and
 * license dates. When status is "true" and message is "success", it copies the fields of the data
 * object into the activity. If the server's device id differs from the activity's deviceId, it
 * shows the device-change dialog. Otherwise it rewrites the USERDATA, LICENSE and Letterhead
 * tables, computes the days left, starts Home_new and finishes the login screen. The progress
 * dialog is dismissed after every response and on network failure.
 */
package app.ui;

import android.content.Intent;

import articulate.mitra.agentapp.Home_new;
import articulate.mitra.agentapp.LogIn_new;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationCheckCallback implements Callback<ResponseBody> {
    public final LogIn_new activity;

    public ActivationCheckCallback(LogIn_new activity) {
        this.activity = activity;
    }

    @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressDialog.dismiss();
    }
    @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resp = response.body().string();
                JSONObject mainObjects = new JSONObject(resp);
                String res = mainObjects.getString("status");
                String res1 = mainObjects.getString("message");

                // Any other status and message pair falls through, and the only effect is
                // dismissing the progress dialog at the end.
                if (res.equals("true") && res1.equals("success")) {

                    // The data value is read as text and parsed again into its own object; each
                    // key is read with getString, which throws if the key is missing and skips
                    // every later step.
                    JSONObject objects = new JSONObject(mainObjects.getString("data"));
                    activity.customerId = objects.getString("CUSTOMERID");
                    activity.userName = objects.getString("CLIENTNAME");
                    activity.agentCode = objects.getString("AGENTCODE");
                    activity.clientAddress =objects.getString("CLIENTADDR");
                    activity.mobileNo= objects.getString("MOBILENO");
                    activity.pinCode= objects.getString("PINCODE");
                    activity.branch =objects.getString("BRANCH");
                    activity.division =objects.getString("DIVISION");
                    activity.serverDeviceId =objects.getString("DEVICEID");
                    activity.installDate= objects.getString("INSTALLDATE");
                    activity.expiryDate= objects.getString("EXPIREON");
                    // On a device id mismatch nothing is written to the database and the login
                    // screen stays, with action recording DeviceChange.
                    if (!activity.deviceId.equals(activity.serverDeviceId)) {
                        activity.action = "DeviceChange";
                        activity.showDeviceChangedDialog();
                    } else {
                        // This flow stores "0" for both license key and type, while
                        // LoginResponseCallback stores the server's activation code with type "1".
                        activity.licenseKey="0";
                        activity.licenseType="0";
                        // The UPDATE has no WHERE clause, so it rewrites every row of USERDATA;
                        // SRNO is set to 1 by concatenation and the other columns are bound
                        // parameters.
                        activity.database.execSQL("Update USERDATA set SRNO=" + 1 + ",CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?,MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?", new Object[]{activity.customerId, activity.userName, activity.agentCode, activity.clientAddress, activity.mobileNo, activity.pinCode, activity.branch, activity.division, activity.serverDeviceId});
                        SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        long DateDiff = 0;
                        // Both dates must be in yyyy-MM-dd form. A parse failure jumps to the
                        // catch after USERDATA has been updated but before LICENSE and Letterhead
                        // are.
                        date1 = dateFormat11.parse(activity.installDate);
                        date2 = dateFormat11.parse(activity.expiryDate);
                        //milliseconds
                        long different = date2.getTime() - date1.getTime();
                        // Integer division by the milliseconds in a day truncates: an expiry 30
                        // days after install gives 30, and one 12 hours after gives 0.
                        DateDiff = different / (24 * 60 * 60 * 1000);
                        // A difference below one day, including a negative one when expiry
                        // precedes install, is stored as 0 days left.
                        if (DateDiff < 1)
                            DateDiff = 0;
                        activity.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=?,LICENSETYPE=?,LICENSEKEY=?", new Object[]{activity.installDate, activity.expiryDate, DateDiff, activity.licenseType, activity.licenseKey});
                        activity.database.execSQL("Update Letterhead set Name=?, MobileNumber=?, Address=?", new Object[]{activity.userName, activity.mobileNo, activity.clientAddress});
                        activity.action = "Home";


                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        Intent intent = new Intent(activity, Home_new.class);
                        // Home_new receives the number typed into the login field, not the
                        // server's MOBILENO.
                        intent.putExtra("mobile", activity.mobileEditText.getText().toString());
                        activity.startActivity(intent);
                        activity.finish();

                    }
                }

            } catch (Exception e) {}
        }
        // Reached after every response outcome, including an unsuccessful HTTP status and a
        // swallowed exception.
        activity.progressDialog.dismiss();
    }
}
