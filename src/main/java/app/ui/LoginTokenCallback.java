/*
 * Handles the access-token reply in the login flow. On success it stores the decrypted token and
 * its expiry in the "data" preferences, registers this device's Firebase messaging token with the
 * server, and then continues according to loginScreen.action. That action is set earlier by
 * LoginCheckCallback or RegisterCallback, so the same token reply can lead to the home screen, to
 * finishing a new registration or to reloading the user status. A failure before that point only
 * closes the progress dialog.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import articulate.mitra.agentapp.LogIn_new;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

import app.data.ApiService;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginTokenCallback implements Callback<ResponseBody> {
    public final LogIn_new loginScreen;
    /**
     * Used only to build the client for the follow-up messaging-token update.
     */
    public final String authKey;
    /**
     * Sent unchanged in the messaging-token update.
     */
    public final String mobileNo;

    public LoginTokenCallback(LogIn_new loginScreen, String authKey, String mobileNo) {
        this.loginScreen = loginScreen;
        this.authKey = authKey;
        this.mobileNo = mobileNo;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                // Both fields must match exactly; any other pair only closes the dialog, and no
                // token is stored.
                if (status.equals("true") && responseMessage.equals("success")) {
                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                    // A missing "daddy" entry yields null, which goes unchanged to
                    // BitmapUtils.decrypt along with the access token.
                    String daddy = loginScreen.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("daddy", null);
                    String token = app.util.helper.BitmapUtils.decrypt(dataObject.getString("access_token"), daddy);
                    String expiredDate = dataObject.getString("ExpiredDate");
                    // Saved under "token" and "expired" in the same "data" file that
                    // TokenRefreshCallback writes, so whichever callback writes last wins.
                    SharedPreferences.Editor editor = loginScreen.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("token", token);
                    editor.putString("expired", expiredDate);
                    editor.apply();

                    try {
                        // With no signed-in Firebase user getCurrentUser() returns null, the call
                        // throws, and the catch below skips messaging registration while
                        // navigation still runs.
                        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        // Send the messaging token to the server
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // If the messaging token can't be fetched, nothing is sent to the
                                // server.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                String fcmToken = task.getResult();
                                // Uses the bearer token just decrypted, captured from the
                                // enclosing scope; this request completes later, and its outcome
                                // never affects navigation.
                                app.util.helper.BitmapUtils.buildRetrofit(authKey, loginScreen.context).create(ApiService.class)
                                        .updateFcm("Bearer " + token, "05", fcmToken, mobileNo, uid, "")
                                        .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        if (response.isSuccessful()) {
                                            try {
                                                String resData = response.body().string();
                                                JSONObject jObject = new JSONObject(resData);
                                                String status = jObject.getString("status");
                                                jObject.getString("message");
                                                status.equals("true");
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // ignore
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        // ignore
                    }

                    Thread.sleep(100);
                    // The action string picks the next step; any other value, such as "Contact",
                    // leads nowhere and leaves the dialog open.
                    if (loginScreen.action.equals("Home")) {
                        LogIn_new.openHome(loginScreen);
                    } else if (loginScreen.action.equals("newRegister")) {
                        LogIn_new.finishRegistration(loginScreen);
                    } else if (loginScreen.action.equals("DeviceChange")) {
                        LogIn_new.loadUserStatus(loginScreen);
                    }
                } else {
                    // A wrong status or message stops the flow here with no token stored.
                    loginScreen.progressDialog.dismiss();
                }
            } catch (Exception e) {
                loginScreen.progressDialog.dismiss();
            }
        } else {
            loginScreen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        loginScreen.progressDialog.dismiss();
    }
}
