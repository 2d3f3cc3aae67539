/*
 * Handles the server reply that returns a user's stored login data. On a "true"/"success" reply it
 * decrypts four fields with a key held in shared preferences, writes them into the
 * DownloadData_new screen's fields and text boxes, and persists them through DataHelper.saveMpin.
 * Any other message is shown as a toast, and the screen's progress dialog is cancelled on success,
 * error and network failure alike.
 */
package app.backup;

import android.content.SharedPreferences;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;

import app.data.DataHelper;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class DataFetchCallback implements Callback<ResponseBody> {
    public final DownloadData_new screen;

    public DataFetchCallback(DownloadData_new screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // A parse or decrypt failure is swallowed with no message; control still reaches the
            // dialog cancel below.
            try {
                String jsonData = response.body().string();
                JSONObject jObject = new JSONObject(jsonData);
                final String status = jObject.getString("status");
                final String resp = jObject.getString("message");
                if (status.equals("true") && resp.equals("success")) {
                    SharedPreferences shared_data = screen.context.getSharedPreferences("data", 0);
                    // The key comes from the "data" preferences file; if it was never stored, null
                    // is what gets passed to decrypt.
                    String key = shared_data.getString("daddy", null);

                    // the returned values are encrypted with the stored key
                    JSONObject jdata = new JSONObject(jObject.getString("data"));
                    screen.mobileNo = app.util.helper.BitmapUtils.decrypt(jdata.getString("MobileNo"), key);
                    screen.mpin = app.util.helper.BitmapUtils.decrypt(jdata.getString("MPin"), key);
                    screen.deviceId = app.util.helper.BitmapUtils.decrypt(jdata.getString("DeviceId"), key);
                    screen.userKey = app.util.helper.BitmapUtils.decrypt(jdata.getString("UserKey"), key);
                    screen.txtMobile.setText(screen.mobileNo);
                    screen.txtMpin.setText(screen.mpin);
                    // Runs after the screen fields are assigned, so it saves the values just
                    // decrypted rather than earlier ones.
                    DataHelper.saveMpin(
                            screen.context,
                            screen.loginId,
                            screen.mpin,
                            screen.mobileNo,
                            screen.userKey,
                            screen.deviceId);
                } else {
                    Toast.makeText(screen.context, resp, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
        // The isShowing check keeps the cancel harmless when the dialog is already closed.
        if (screen.progressDialog.isShowing())
            screen.progressDialog.cancel();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (screen.progressDialog.isShowing())
            screen.progressDialog.cancel();
    }
}
