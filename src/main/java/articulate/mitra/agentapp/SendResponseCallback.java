/*
 * Receives the server reply to a request made for FcmTokenListener. The body is read and its
 * status and message fields are parsed, but neither value changes any state. Parse errors and
 * network failures are both ignored, so the reply has no visible effect.
 */
package articulate.mitra.agentapp;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class SendResponseCallback implements Callback<ResponseBody> {
    /**
     * The listener argument is not stored.
     */
    public SendResponseCallback(FcmTokenListener fcmTokenListener) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                ResponseBody result = response.body();
                String response_data = result.string();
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
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
