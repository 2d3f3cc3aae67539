package articulate.mitra.agentapp;

import i.g0;

import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

/**
 * The upload result is parsed but does not affect navigation. Failures are ignored.
 */
public class SendResponseCallback implements d_2<g0> {
    public SendResponseCallback(FcmTokenListener fcmTokenListener) {
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                g0 result = response.b;
                String response_data = result.d();
                JSONObject jsonRootObject = new JSONObject(response_data);
                String status = jsonRootObject.getString("status");
                jsonRootObject.getString("message");
                if (status.equals("true")) {
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {

    }
}
