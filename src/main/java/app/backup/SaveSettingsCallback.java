/*
 * Reacts to a settings-save reply by persisting the DownloadData_new screen's current login values
 * through DataHelper.saveMpin when the server answers status "true" and message "success".
 */
package app.backup;

import articulate.mitra.agentapp.download.DownloadData_new;

import app.data.DataHelper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class SaveSettingsCallback implements Callback<ResponseBody> {
    public final DownloadData_new screen;

    public SaveSettingsCallback(DownloadData_new screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // Errors reading or parsing the reply, any other status pair, and network failures all
            // leave local data untouched, show nothing to the user and touch no progress dialog.
            try {
                String jsonData = response.body().string();
                JSONObject jObject = new JSONObject(jsonData);
                final String status = jObject.getString("status");
                final String resp = jObject.getString("message");
                if (status.equals("true") && resp.equals("success")) {
                    DataHelper.saveMpin(
                            screen.context,
                            screen.loginId,
                            screen.mpin,
                            screen.mobileNo,
                            screen.userKey,
                            screen.deviceId);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

    }
}
