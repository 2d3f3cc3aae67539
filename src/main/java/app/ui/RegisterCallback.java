/*
 * Handles the server's reply to creating a new account. On success it sets loginScreen.action to
 * "newRegister", opens the local database and requests an access token, so LoginTokenCallback
 * finishes the registration when the token arrives. A "false" status shows the server's message,
 * and errors show a generic toast.
 */
package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.LogIn_new;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the response when creating a new user account.
 */
public class RegisterCallback implements Callback<ResponseBody> {
    public final LogIn_new loginScreen;

    /**
     * @param loginScreen reference to the login activity
     */
    public RegisterCallback(LogIn_new loginScreen) {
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
                // Both fields must match exactly; status "true" with any other message does
                // nothing and leaves the dialog open.
                if (status.equals("true") && responseMessage.equals("success")) {
                    Toast.makeText(loginScreen, "You are successfully registered with us.., Please Wait!!!", Toast.LENGTH_LONG).show();
                    // Set before the token request so LoginTokenCallback sees "newRegister" when
                    // its reply arrives.
                    loginScreen.action = "newRegister";
                    LogIn_new.openDatabase(loginScreen);
                    // Offline, no token is requested and the dialog stays open.
                    if (loginScreen.connectionChecker.isInternetAvailable(loginScreen.context)) {
                        LogIn_new.requestAccessToken(loginScreen);
                    }
                } else if (status.equals("false")) {
                    loginScreen.progressDialog.dismiss();
                    // The server's own message is shown to the user unchanged.
                    Toast.makeText(loginScreen, responseMessage, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(loginScreen, "Something is wrong, Contact Dealer!!!", Toast.LENGTH_LONG).show();
                loginScreen.progressDialog.dismiss();
            }
        } else {
            loginScreen.progressDialog.dismiss();
            Toast.makeText(loginScreen, "Something is wrong, Contact Dealer!!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network failures close the dialog without a toast.
        loginScreen.progressDialog.dismiss();
    }
}
