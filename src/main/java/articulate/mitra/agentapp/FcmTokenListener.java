/*
 * Completion listener for the Firebase Messaging token request, with two routes chosen by
 * constructor: one from RegisterResponseHandler and one from TokenThread. Each route sends the new
 * token through ApiService.updateFcm and hands the reply to a different callback.
 */
package articulate.mitra.agentapp;

import android.util.Log;

import app.data.ApiService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Sends the new FCM token using the bearer token and identifier held by the handler (after a
 * registration) or by the token thread (after the splash screen's token refresh). A failed task
 * sends nothing.
 */
public class FcmTokenListener implements OnCompleteListener<String> {
	/**
	 * Exactly one of handler and tokenThread is set, and key and uid hold the same value in both
	 * constructors.
	 */
	public final RegisterResponseHandler handler;
	public final String key;
    public final TokenThread tokenThread;
    public final String uid;

    public FcmTokenListener(RegisterResponseHandler handler, String key) {
        this.handler = handler;
		this.key = key;
        this.tokenThread = null;
        this.uid = key;
    }

    public FcmTokenListener(TokenThread tokenThread, String uid) {
        this.handler = null;
        this.key = uid;
        this.tokenThread = tokenThread;
        this.uid = uid;
    }

    @Override
	public void onComplete(Task<String> task) {

		// tokenThread is tested first, so the handler branch runs only for the first constructor,
		// where tokenThread is null.
		if (task.isSuccessful() && tokenThread != null) {
            String token = task.getResult();
            LoginCallback loginCallback = tokenThread.loginCallback;
            // Arguments are the bearer token, "05", the new FCM token, the LoginCallback device
            // id, uid and an empty string.
            app.util.helper.BitmapUtils.buildRetrofit(loginCallback.baseUrl, loginCallback.activity.context).create(ApiService.class).updateFcm(
                    "Bearer " + tokenThread.token, "05", token, loginCallback.deviceId, uid, "")
                    .enqueue(new SendResponseCallback(this));
        } else if (task.isSuccessful()) {
			String token = task.getResult();
			Log.e("FCM_TOKEN!!!", "token received");
			// handler.key is the base URL, handler.token the bearer token and handler.code the
			// identifier that RegisterScreen.fetchUserDetails passed in; key is the Firebase user
			// UID.
			ApiService ap = app.util.helper.BitmapUtils.buildRetrofit(handler.key, handler.screen.context).create(ApiService.class);
			ap.updateFcm("Bearer " + handler.token, "05", token, handler.code, key, "")
					.enqueue(new FcmResponseHandler(this));
		}

	}

}
