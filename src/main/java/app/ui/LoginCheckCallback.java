/*
 * Reads the server's reply about whether a mobile number is registered and moves the login flow to
 * its next step. A "true" status carries the stored user record as JSON text in "data". Its mobile
 * number and device id are compared with the typed number and this device, and the first mismatch
 * sets loginScreen.action and shows a dialog. When both match, action becomes "Home" and an access
 * token is requested, whose reply LoginTokenCallback handles according to that action. A "false"
 * status leads to registration.
 */
package app.ui;

import android.content.Intent;
import android.widget.Toast;

import articulate.mitra.agentapp.LogIn_new;
import articulate.mitra.agentapp.RegisterScreen;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response from the login status check request.
 */
public class LoginCheckCallback implements Callback<ResponseBody> {
    public final LogIn_new loginScreen;

    /**
     * @param loginScreen reference to the login activity
     */
    public LoginCheckCallback(LogIn_new loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                // Both keys are required; a missing one throws and ends in the catch below, which
                // only closes the dialog.
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("data");
                if (status.equals("true")) {
                    // "data" is itself JSON text, so it is parsed a second time to reach the
                    // record's fields.
                    JSONObject dataObject = new JSONObject(responseMessage);
                    // The mobile check runs before the device check, so a record that differs in
                    // both ends in the contact dialog, never the device-change one.
                    if (!dataObject.getString("MOBILENO").equals(loginScreen.mobileEditText.getText().toString()) && responseMessage.length() > 1) {
                        if (loginScreen.progressDialog.isShowing()) {
                            loginScreen.progressDialog.dismiss();
                        }
                        loginScreen.action = "Contact";
                        loginScreen.showContactDialog();
                    } else if (!dataObject.getString("DEVICEID").equals(loginScreen.deviceId)) {
                        if (loginScreen.progressDialog.isShowing()) {
                            loginScreen.progressDialog.dismiss();
                        }
                        loginScreen.action = "DeviceChange";
                        loginScreen.showDeviceChangedDialog();
                    } else {
                        // The dialog stays open here, retitled, because the token request and home
                        // setup continue after this callback returns.
                        loginScreen.progressDialog.setTitle("Setup Homepage...");
                        loginScreen.action = "Home";
                        LogIn_new.openDatabase(loginScreen);
                        // Without internet no token is requested, and nothing in this branch
                        // closes the dialog.
                        if (loginScreen.connectionChecker.isInternetAvailable(loginScreen.context)) {
                            LogIn_new.requestAccessToken(loginScreen);
                        }
                    }
                } else if (status.equals("false")) {
                    if (loginScreen.progressDialog.isShowing()) {
                        loginScreen.progressDialog.dismiss();
                    }
                    loginScreen.action = "Register";
                    String data1 = jObject.getString("data1");
                    // Example: a "data1" of "already exists" shows the already-registered dialog;
                    // text without "exists" sends the typed number to RegisterScreen and closes
                    // this screen.
                    if (data1.contains("exists")) {
                        LogIn_new.showAlreadyRegisteredDialog(loginScreen);
                    } else {
                        Intent intent2 = new Intent(loginScreen, RegisterScreen.class);
                        intent2.putExtra("mobile", loginScreen.mobileEditText.getText().toString());
                        loginScreen.startActivity(intent2);
                        loginScreen.finish();
                    }
                }
            } catch (Exception e) {
                loginScreen.progressDialog.dismiss();
            }
        } else {
            // Replies where response.isSuccessful() is false close the dialog and show a toast.
            loginScreen.progressDialog.dismiss();
            Toast.makeText(loginScreen.context, "Something Went wrong!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network or conversion failures close the dialog with no message.
        loginScreen.progressDialog.dismiss();
    }
}
