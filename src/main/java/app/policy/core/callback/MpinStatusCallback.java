/*
 * Handles the reply to ClubMembership's MPIN status request and works only through the screen it
 * was built with, reading its context, agencyCode and progressDialog and writing its fields. A
 * success reply carries a nested data object whose four values are decrypted with the key kept in
 * the "data" preferences. The device id and user key are stored on the screen first, then passed
 * with the mobile number and MPIN to DataHelper.saveMpin. Both callbacks end by closing the
 * dialog.
 */
package app.policy.core.callback;

import android.content.SharedPreferences;
import android.widget.Toast;

import articulate.mitra.agentapp.reports.ClubMembership;

import app.data.DataHelper;
import app.util.helper.BitmapUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * ClubMembership's MPIN status reply: fills the mobile number and MPIN, keeps the device id and
 * user key, and saves them for the agency. The progress dialog is cancelled however the call ends.
 */
public class MpinStatusCallback implements Callback<ResponseBody> {
    /**
     * Both read from and written to; no other state is kept between calls.
     */
    public final ClubMembership screen;

    public MpinStatusCallback(ClubMembership screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx reply skips parsing and shows no message, so only the dialog is closed.
        if (response.isSuccessful()) {
            try {
                JSONObject jObject = new JSONObject(response.body().string());
                String status = jObject.getString("status");
                String resp = jObject.getString("message");
                // Both strings must match exactly; any other pair shows the server's message as a
                // short toast.
                if (status.equals("true") && resp.equals("success")) {
                    SharedPreferences shared_data = screen.context.getSharedPreferences("data", 0);
                    // the returned values are encrypted with the stored key
                    String key = shared_data.getString("daddy", null);
                    // The data value is itself a JSON string, so it is parsed a second time.
                    JSONObject jdata = new JSONObject(jObject.getString("data"));
                    String mobileNo = BitmapUtils.decrypt(jdata.getString("MobileNo"), key);
                    String mpin = BitmapUtils.decrypt(jdata.getString("MPin"), key);
                    // These must be set before saveMpin below reads them back from the screen.
                    screen.storedDeviceId = BitmapUtils.decrypt(jdata.getString("DeviceId"), key);
                    screen.storedUserKey = BitmapUtils.decrypt(jdata.getString("UserKey"), key);
                    screen.mobileField.setText(mobileNo);
                    screen.mpinField.setText(mpin);
                    DataHelper.saveMpin(screen.context, screen.agencyCode, mpin, mobileNo, screen.storedUserKey, screen.storedDeviceId);
                } else {
                    Toast.makeText(screen.context, resp, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
        // Runs after both branches and after a caught parse or decrypt error, so the dialog always
        // closes.
        if (screen.progressDialog.isShowing())
            screen.progressDialog.cancel();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network or conversion failure shows no message and only closes the dialog.
        if (screen.progressDialog.isShowing())
            screen.progressDialog.cancel();
    }
}
