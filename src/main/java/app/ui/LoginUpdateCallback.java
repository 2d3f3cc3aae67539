package app.ui;

import articulate.mitra.agentapp.LogIn_new;

import org.json.JSONObject;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

public class LoginUpdateCallback implements d_2<g0> {
    public final LogIn_new loginScreen;

    public LoginUpdateCallback(LogIn_new loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * Only status "true" with message "updated" opens home. The dialog is dismissed on every path,
     * including failed replies and parse errors.
     */
    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String resData = response.b.d();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                if (status.equals("true") && responseMessage.equals("updated")) {
                    LogIn_new.openHome(loginScreen);
                }
            } catch (Exception e) {
                // Ignore errors
            }
        }
        loginScreen.progressDialog.dismiss();
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        loginScreen.progressDialog.dismiss();
    }
}
