/*
 * Stores per-service on/off flags for the Home_new screen. A reply with status "true" and message
 * "success" carries a data array whose entries each give a ServiceName and a boolean status, and
 * each pair is passed to PolicyActivity.saveStatus with the app context. Unsuccessful replies,
 * parse errors and transport failures change nothing and show nothing.
 */
package app.ui;

import app.data.PolicyActivity;

import articulate.mitra.agentapp.Home_new;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStatusCallback implements Callback<ResponseBody> {
    public final Home_new home;

    public ServiceStatusCallback(Home_new activity) {
        this.home = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                JSONObject object = new JSONObject(responseData);
                String status = object.getString("status");
                String message = object.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    String data = object.getString("data");
                    // data is read as a string and parsed again, so it must hold JSON array text.
                    JSONArray jsonArray = new JSONArray(data);
                    if (jsonArray.length() > 0) {
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject jo = new JSONObject(jsonArray.get(n).toString());
                            String serviceName=jo.getString("ServiceName");
                            // getBoolean also accepts the strings "true" and "false". Any other
                            // value throws and ends the loop, and pairs saved before it remain
                            // stored.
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
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
