package app.ui;

import app.data.PolicyActivity;

import articulate.mitra.agentapp.Home_new;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves each service's boolean status through PolicyActivity.saveStatus. Any exception is ignored.
 */
public class ServiceStatusCallback implements d_2<g0> {
    public final Home_new home;

    public ServiceStatusCallback(Home_new activity) {
        this.home = activity;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String responseData = response.b.d();
                JSONObject object = new JSONObject(responseData);
                String status = object.getString("status");
                String message = object.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    String data = object.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length() > 0) {
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject jo = new JSONObject(jsonArray.get(n).toString());
                            String serviceName=jo.getString("ServiceName");
                            // Accepts a boolean or the strings "true"/"false". Anything else
                            // throws and stops the loop, leaving earlier entries saved.
                            boolean stat=jo.getBoolean("status");
                            PolicyActivity.saveStatus(home.appContext, serviceName, stat);
                        }
                    }
                }
            } catch (Exception et) {
            }
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
    }
}
