package articulate.mitra.agentapp;

import android.util.Log;

import app.data.ApiService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Sends the new FCM token using the bearer token and identifier held by the handler.
 */
public class FcmTokenListener implements OnCompleteListener<String> {
	public final RegisterResponseHandler handler;
	public final String key;

    public FcmTokenListener(RegisterResponseHandler handler, String key) {
        this.handler = handler;
		this.key = key;
    }

    @Override
	public void onComplete(Task<String> task) {

		// If the token task did not succeed, nothing is sent and nothing is logged.
		if (task.isSuccessful()) {
			String token = task.getResult();
			Log.e("FCM_TOKEN!!!", "token received");
			ApiService ap = app.util.helper.BitmapUtils.buildRetrofit(handler.key, handler.screen.context).create(ApiService.class);
			ap.updateFcm("Bearer " + handler.token, "05", token, handler.code, key, "")
					.enqueue(new FcmResponseHandler(this));
		}

	}

}
