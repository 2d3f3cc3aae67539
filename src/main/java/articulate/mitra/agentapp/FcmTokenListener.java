package articulate.mitra.agentapp;

import android.util.Log;

import app.data.ApiService;

import d.g.a.b.n.d_2;
import d.g.a.b.n.i_2;

/**
 * Sends the new FCM token using the bearer token and identifier held by the handler.
 */
public class FcmTokenListener implements d_2<String> {
	public final RegisterResponseHandler handler;
	public final String key;

    public FcmTokenListener(RegisterResponseHandler handler, String key) {
        this.handler = handler;
		this.key = key;
    }

    @Override
	public void a(i_2<String> task) {

		// If the token task did not succeed, nothing is sent and nothing is logged.
		if (task.o()) {
			String token = task.k();
			Log.e("FCM_TOKEN!!!", "token received");
			ApiService ap = b.q.d0.a_2.r(handler.key, handler.screen.context).b(ApiService.class);
			ap.updateFcmToken("Bearer " + handler.token, "05", token, handler.code, key, "")
					.z0(new FcmResponseHandler(this));
		}

	}

}
