package app.backup;

import articulate.mitra.agentapp.download.DownloadData_new;

import app.data.DataHelper;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

/**
 * Saves the screen's MPIN details locally only when the server replies with status "true" and
 * message "success".
 */
public class SaveSettingsCallback implements d_2<g0> {
    public final DownloadData_new screen;

    public SaveSettingsCallback(DownloadData_new screen) {
        this.screen = screen;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String jsonData = response.b.d();
                JSONObject jObject = new JSONObject(jsonData);
                final String status = jObject.getString("status");
                final String resp = jObject.getString("message");
                if (status.equals("true") && resp.equals("success")) {
                    // A parse error, a non-matching reply or a failed call leaves local data
                    // unchanged and shows nothing.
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
    public void b(b_2<g0> call, Throwable t) {

    }
}
