package articulate.mitra.agentapp;

import app.data.ApiService;

import d.g.a.b.n.d_2;
import d.g.a.b.n.i_2;

/**
 * Uploads the messaging token once the task succeeds. A failed task sends nothing.
 */
public class FcmTokenListener implements d_2<String> {
    public final TokenThread tokenThread;
    public final String uid;

    public FcmTokenListener(TokenThread tokenThread, String uid) {
        this.tokenThread = tokenThread;
        this.uid = uid;
    }

    @Override
    public void a(i_2<String> task) {
        if (task.o()) {
            String token = task.k();
            LoginCallback loginCallback = tokenThread.loginCallback;
            // Sends the refreshed Bearer token, "05", the "why" value and the uid.
            b.q.d0.a_2.r(loginCallback.baseUrl, loginCallback.activity.context).b(ApiService.class).updateFcmToken(
                    "Bearer " + tokenThread.token, "05", token, loginCallback.deviceId, uid, "")
                    .z0(new SendResponseCallback(this));
        }
    }
}
