package articulate.mitra.agentapp;

import app.data.ApiService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Uploads the messaging token once the task succeeds. A failed task sends nothing.
 */
public class FcmTokenListener implements OnCompleteListener<String> {
    public final TokenThread tokenThread;
    public final String uid;

    public FcmTokenListener(TokenThread tokenThread, String uid) {
        this.tokenThread = tokenThread;
        this.uid = uid;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            LoginCallback loginCallback = tokenThread.loginCallback;
            // Sends the refreshed Bearer token, "05", the "why" value and the uid.
            app.util.helper.BitmapUtils.buildRetrofit(loginCallback.baseUrl, loginCallback.activity.context).create(ApiService.class).updateFcm(
                    "Bearer " + tokenThread.token, "05", token, loginCallback.deviceId, uid, "")
                    .enqueue(new SendResponseCallback(this));
        }
    }
}
