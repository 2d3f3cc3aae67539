package articulate.mitra.agentapp;

import android.util.Log;

import i.g0;

import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

/**
 * Only logs the outcome of the FCM token update. The listener is not stored, and nothing is
 * reported back to it.
 */
public class FcmResponseHandler implements d_2<g0> {

	public FcmResponseHandler(FcmTokenListener listener) {
	}

	@Override
	public void a(b_2<g0> call, n<g0> response) {
		// Failed HTTP responses are ignored. A parse error or a missing field is only logged.
		if (response.a()) {

				try {
					String stix = response.b.d();
					Log.e("FCM_rspn!!!", stix);
					JSONObject main = new JSONObject(stix);
					String status = main.getString("status");
					String msg = main.getString("message");
					if (status.equals("true")){
					    Log.e("FCM!!!", "OK");
                    }

				} catch (Exception ex) {

				    Log.e("FCM_ERR_1!!!", ex.getMessage());
				}

		}
	}

	@Override
	public void b(b_2<g0> call, Throwable t) {
		Log.e("FCM_ERR!!!", t.getMessage());
	}

}
