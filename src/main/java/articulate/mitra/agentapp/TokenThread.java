/*
 * Background step that LoginCallback starts after a token refresh. It first looks up the Firebase
 * user id and registers an FcmTokenListener, built with this thread and that id, to receive the
 * messaging token. It then pauses 200 ms and starts the Dexter permission request, whose result
 * PermissionsListener turns into navigation. The token field carries the refreshed token, and
 * loginCallback gives later steps their route to the activity.
 */
package articulate.mitra.agentapp;

import android.Manifest;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;

public class TokenThread extends Thread {
    public final String token;
    public final LoginCallback loginCallback;

    public TokenThread(LoginCallback loginCallback, String token) {
        super();
        this.loginCallback = loginCallback;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            try {
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                // With no signed-in user, getCurrentUser returns null and this throws. The inner
                // catch swallows it, so the permission request still runs.
                String uid = firebaseAuth.getCurrentUser().getUid();
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, uid));
            } catch (Exception ignored) {
            }
            // An interrupt during this pause skips both the permission request and the transition
            // call, leaving only a printed stack trace.
            Thread.sleep(200);
            Dexter.withContext(loginCallback.activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET
                    )
                    .withListener(new PermissionsListener(this)).check();
            loginCallback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
