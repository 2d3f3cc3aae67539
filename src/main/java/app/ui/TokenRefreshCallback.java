package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import articulate.mitra.agentapp.User_profile;

import org.json.JSONObject;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

/**
 * Stores a refreshed access token, then reloads customer info with it. All failures are swallowed
 * silently.
 */
public class TokenRefreshCallback implements d_2<g0> {
    public final User_profile profile;

    public TokenRefreshCallback(User_profile profile) {
        this.profile = profile;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String resData = response.b.d();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                if (status.equals("true") && responseMessage.equals("success")) {
                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                    // "daddy" is null if it was never saved. It is passed unchanged, together with
                    // access_token, to b.q.d0.a_2.k.
                    String daddy = profile.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("daddy", null);
                    String token = b.q.d0.a_2.k(dataObject.getString("access_token"), daddy);
                    String expiredDate = dataObject.getString("ExpiredDate");
                    SharedPreferences.Editor editor = profile.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
                    editor.putString("token", token);
                    editor.putString("expired", expiredDate);
                    editor.apply();
                    // apply() writes asynchronously, so the in-memory field is set directly before
                    // loadCustomerInfo runs.
                    profile.token = token;
                    profile.loadCustomerInfo();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        // ignore
    }
}
