/*
 * Retrofit callback for the FCM token update started by FcmTokenListener. On an HTTP success it
 * logs the raw body, parses status and message, and logs OK when status is "true". A failed call
 * only logs its message.
 */
package articulate.mitra.agentapp;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class FcmResponseHandler implements Callback<ResponseBody> {

	public FcmResponseHandler(FcmTokenListener listener) {
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		if (response.isSuccessful()) {

				// Non-JSON text, or a missing status or message key, lands in the catch and is
				// only logged.
				try {
					String stix = response.body().string();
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
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		Log.e("FCM_ERR!!!", String.valueOf(t.getMessage()));
	}

}
