/*
 * Handles a token refresh started from the profile screen. For a reply with status "true" and
 * message "success", the access token is decrypted and stored with its expiry in the "data"
 * preferences, then copied to profile.token, and the customer info is reloaded. Every other
 * outcome, including network failure, is silently ignored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import articulate.mitra.agentapp.User_profile;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TokenRefreshCallback implements Callback<ResponseBody> {
    public final User_profile profile;

    public TokenRefreshCallback(User_profile profile) {
        this.profile = profile;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                // Any other pair ends here with no stored token and no reload.
                if (status.equals("true") && responseMessage.equals("success")) {
                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                    // "daddy" is null if it was never saved. It is passed unchanged, together with
                    // access_token, to BitmapUtils.decrypt.
                    String daddy = profile.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("daddy", null);
                    String token = app.util.helper.BitmapUtils.decrypt(dataObject.getString("access_token"), daddy);
                    String expiredDate = dataObject.getString("ExpiredDate");
                    SharedPreferences.Editor editor = profile.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("token", token);
                    editor.putString("expired", expiredDate);
                    editor.apply();
                    // Assigned before loadCustomerInfo, so the profile field already holds the new
                    // token when that method runs.
                    profile.token = token;
                    profile.loadCustomerInfo();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Failures leave the old token in place and give no feedback.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // ignore
    }
}
