/*
 * Handles the reply to the token request that Splashactivity_new.requestLogin sends. A reply
 * counts as good only if its status is "true" and its message is "success". The access token is
 * then decrypted with the value stored under "daddy", and the token and expiry are saved in the
 * "data" preferences. A TokenThread then carries on to the permission and license steps. Every
 * other outcome shows a re-login toast and calls goToLogin: an HTTP error, a parse failure, a
 * rejected status or a network failure.
 */
package articulate.mitra.agentapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class LoginCallback implements Callback<ResponseBody> {
    public final Splashactivity_new activity;
    public final String baseUrl;
    public final String deviceId;

    public LoginCallback(Splashactivity_new activity, String baseUrl, String deviceId) {
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                ResponseBody result = response.body();
                // string() consumes the body, so it is read once into response_data. A null body
                // throws here and lands in the catch below.
                String response_data = result.string();
                JSONObject jsonRootObject = new JSONObject(response_data);
                String status = jsonRootObject.getString("status");
                String message = jsonRootObject.getString("message");
                // Both fields must match exactly. For example, status "true" with any other
                // message is treated as a rejection.
                if (status.equals("true") && message.equals("success")) {
                    // data is read as a string and parsed again, so it may hold either a nested
                    // object or a JSON string of one.
                    JSONObject json_data = new JSONObject(jsonRootObject.getString("data"));
                    SharedPreferences prefs = activity.context.getSharedPreferences("data", Context.MODE_PRIVATE);
                    String secretKey = prefs.getString("daddy", null);
                    String token = app.util.helper.BitmapUtils.decrypt(json_data.getString("access_token"), secretKey);
                    String expiredDate = json_data.getString("ExpiredDate");
                    SharedPreferences.Editor editor = activity.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("token", token);
                    editor.putString("expired", expiredDate);
                    // The token and expiry are stored before TokenThread starts, so later readers
                    // of "token" in the same preferences, such as checkFestivalGreeting, see the
                    // refreshed value.
                    editor.apply();
                    TokenThread thread = new TokenThread(this, token);
                    thread.start();
                } else {
                    Toast.makeText(activity.context, "Kindly Re-Login App again!!!", Toast.LENGTH_SHORT).show();
                    activity.goToLogin();
                }
            } catch (Exception ignored) {
                Toast.makeText(activity.context, "Kindly Re-Login App again!!!", Toast.LENGTH_SHORT).show();
                activity.goToLogin();
            }
        } else {
            Toast.makeText(activity.context, "Kindly Re-Login App again!!!", Toast.LENGTH_SHORT).show();
            activity.goToLogin();
        }
        // The dialog is dismissed on every path, even after goToLogin, because dismissDialog
        // ignores a dialog that is no longer showing.
        Splashactivity_new.dismissDialog(activity, activity.progressDialog);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Splashactivity_new.dismissDialog(activity, activity.progressDialog);
        Toast.makeText(activity.context, "Kindly Re-Login App again2!!!", Toast.LENGTH_SHORT).show();
        activity.goToLogin();
    }
}
