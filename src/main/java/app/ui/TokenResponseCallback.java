/*
 * Handles the access-token response on the register screen. It decrypts the access_token field
 * with the "daddy" value from the "data" preferences and stores the result and ExpiredDate under
 * "token" and "expired". When online, it goes on to RegisterScreen.fetchUserDetails. Every other
 * outcome dismisses the progress dialog.
 */
package app.ui;

import android.content.SharedPreferences;

import app.util.helper.BitmapUtils;

import articulate.mitra.agentapp.RegisterScreen;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class TokenResponseCallback implements Callback<ResponseBody> {
    public final RegisterScreen screen;
    public final String key;

    public TokenResponseCallback(RegisterScreen screen, String key) {
        this.screen = screen;
        this.key = key;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resultData = response.body().string();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Any other status or message only dismisses the dialog.
                if (status.equals("true") && message.equals("success")) {
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    // The decryption key is read from preferences each time a response arrives.
                    String daddy = this.screen.context.getSharedPreferences("data", 0).getString("daddy", null);
                    // If decryption throws, the catch below dismisses the dialog and nothing is
                    // stored.
                    String accessToken = BitmapUtils.decrypt(dataObject.getString("access_token"), daddy);
                    String expiredDate = dataObject.getString("ExpiredDate");
                    SharedPreferences.Editor editor = this.screen.context.getSharedPreferences("data", 0).edit();
                    editor.putString("token", accessToken);
                    editor.putString("expired", expiredDate);
                    // apply() updates the in-memory preferences at once, so fetchUserDetails can
                    // read the token before the disk write finishes.
                    editor.apply();
                    // If offline, the chain stops here with the token saved.
                    if (this.screen.networkChecker.isInternetAvailable(this.screen.context)) {
                        this.screen.fetchUserDetails();
                    }
                } else {
                    this.screen.progressDialog.dismiss();
                }
            } catch (Exception e2) {
                // Also covers a missing field or an invalid JSON body.
                this.screen.progressDialog.dismiss();
            }
        } else {
            this.screen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.screen.progressDialog.dismiss();
    }
}
