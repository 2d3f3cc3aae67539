/*
 * Handles the server's reply to an update request in the login flow, opening the home screen only
 * when status is "true" and message is "updated". Every outcome, including replies that fail to
 * parse, ends with the progress dialog closed.
 */
package app.ui;

import articulate.mitra.agentapp.LogIn_new;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginUpdateCallback implements Callback<ResponseBody> {
    public final LogIn_new loginScreen;

    public LoginUpdateCallback(LogIn_new loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                // Any other status or message pair opens nothing and falls through to the
                // dismissal below.
                if (status.equals("true") && responseMessage.equals("updated")) {
                    LogIn_new.openHome(loginScreen);
                }
            } catch (Exception e) {
                // Ignore errors
            }
        }
        // Runs after the home screen is requested too, so the dialog never outlives this callback.
        loginScreen.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loginScreen.progressDialog.dismiss();
    }
}
