/*
 * Handles the registration response for the register screen. On success, it shows a confirmation
 * and, when online, passes the "data" value to RegisterScreen.authenticateUser. A "false" status
 * whose message mentions Dealer flags the dealer-code input. Every other failure shows a message
 * and dismisses the progress dialog.
 */
package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.RegisterScreen;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class RegisterResponseCallback implements Callback<ResponseBody> {
    public final RegisterScreen screen;

    public RegisterResponseCallback(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // On success the progress dialog is not dismissed here. RegisterScreen.authenticateUser
        // continues with the value from "data".
        if (response.isSuccessful()) {
            try {
                String resultData = response.body().string();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    // Duration 1 is the long toast length.
                    Toast.makeText(this.screen, "You are successfully registered with us.., Please Wait!!!", 1).show();
                    String accessToken = jsonObject.getString("data");
                    // authenticateUser is called only when a connection is available.
                    if (this.screen.networkChecker.isInternetAvailable(this.screen.context)) {
                        RegisterScreen.authenticateUser(this.screen, accessToken);
                    }
                } else if (status.equals("false") && message.contains("Dealer")) {
                    this.screen.progressDialog.dismiss();
                    Toast.makeText(this.screen, "Not a valid Dealer code!!!", 1).show();
                    // Puts the error on the dealer-code field and moves focus there so the user
                    // can correct it.
                    this.screen.dealerCodeInput.setError("Invalid Dealer code!!!");
                    this.screen.dealerCodeInput.requestFocus();
                } else {
                    this.screen.progressDialog.dismiss();
                    // Shows the server's own message without changes.
                    Toast.makeText(this.screen, message, 1).show();
                }
            } catch (Exception e2) {
                // A body that is missing or not valid JSON, or that lacks status or message, ends
                // here.
                Toast.makeText(this.screen, "Something is wrong, Contact Dealer!!!", 1).show();
                this.screen.progressDialog.dismiss();
            }
        } else {
            // A non-2xx HTTP response takes this branch.
            this.screen.progressDialog.dismiss();
            Toast.makeText(this.screen, "Something is wrong, Contact Dealer!!!", 1).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.screen.progressDialog.dismiss();
    }
}
