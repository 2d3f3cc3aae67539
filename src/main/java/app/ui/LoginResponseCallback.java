/*
 * Retrofit callback that handles the login reply for LogIn_new. When status is "true" and message
 * is "success", it copies the user and license fields from the data object into the activity. It
 * then either shows the device-change dialog when the server's device id differs, or saves the
 * user, license and letterhead rows and moves to Home_new. A reply with status "false" and an
 * empty message starts LogIn_new.fetchProfile instead. The progress dialog is dismissed here only
 * on network failure, on an unsuccessful HTTP status, on an exception and before starting
 * Home_new.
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

public class LoginResponseCallback implements Callback<ResponseBody> {
    public final LogIn_new activity;

    public LoginResponseCallback(LogIn_new activity) {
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

                if (res.equals("true") && res1.equals("success")) {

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
                    // Install and expiry dates come from REGDATE and RLDATE here, unlike the
                    // INSTALLDATE and EXPIREON keys of ActivationCheckCallback; both must be
                    // yyyy-MM-dd for the parse below.
                    activity.installDate= objects.getString("REGDATE");
                    activity.expiryDate= objects.getString("RLDATE");
                    activity.licenseKey=objects.getString("ACTIVATIONCODE");


                    // License type "1" is stored together with the server's ACTIVATIONCODE as the
                    // license key.
                    activity.licenseType="1";

                    // On a device mismatch nothing is saved and this callback does not dismiss the
                    // progress dialog.
                    if (!activity.deviceId.equals(activity.serverDeviceId)) {
                        activity.action = "DeviceChange";
                        activity.showDeviceChangedDialog();
                    } else {
                        // No WHERE clause, so every USERDATA row is set to these values.
                        activity.database.execSQL("Update USERDATA set SRNO=" + 1 + ",CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?,MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?", new Object[]{activity.customerId, activity.userName, activity.agentCode, activity.clientAddress, activity.mobileNo, activity.pinCode, activity.branch, activity.division, activity.serverDeviceId});
                        SimpleDateFormat dateFormat11 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = null;
                        Date date2 = null;
                        long DateDiff = 0;
                        date1 = dateFormat11.parse(activity.installDate);
                        date2 = dateFormat11.parse(activity.expiryDate);
                        //milliseconds
                        long different = date2.getTime() - date1.getTime();
                        // Whole days by integer division; a difference under one day, or a
                        // negative one when RLDATE precedes REGDATE, is stored as 0.
                        DateDiff = different / (24 * 60 * 60 * 1000);
                        if (DateDiff < 1)
                            DateDiff = 0;
                        activity.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=?,LICENSETYPE=?,LICENSEKEY=?", new Object[]{activity.installDate, activity.expiryDate, DateDiff, activity.licenseType, activity.licenseKey});
                        activity.database.execSQL("Update Letterhead set Name=?, MobileNumber=?, Address=?", new Object[]{activity.userName, activity.mobileNo, activity.clientAddress});
                        activity.action = "Home";


                        if (activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        Intent intent = new Intent(activity, Home_new.class);
                        intent.putExtra("mobile", activity.mobileEditText.getText().toString());
                        activity.startActivity(intent);
                        // Finishing removes the login screen so Back does not return to it.
                        activity.finish();

                    }
                } else if (res.equals("false") && res1.equals("")) {
                    // Status "false" with an empty message leads to a profile fetch rather than an
                    // error, and the progress dialog is left showing on this path.
                    LogIn_new.fetchProfile(activity);
                }

            } catch (Exception e) {
                // Any parse, JSON key or database failure lands here and only dismisses the
                // dialog; writes made before the failure stay in place.
                activity.progressDialog.dismiss();}
        } else {
            activity.progressDialog.dismiss();
        }
    }
}
