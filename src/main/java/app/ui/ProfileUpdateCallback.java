package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.UpdateScreen;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

/**
 * On success it shows a toast and moves on to loadBranches without closing the progress dialog
 * here.
 */
public class ProfileUpdateCallback implements d_2<g0> {
    public final UpdateScreen updateScreen;

    public ProfileUpdateCallback(UpdateScreen activity) {
        this.updateScreen = activity;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String responseData = response.b.d();
                JSONObject jsonObject = new JSONObject(responseData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("message");
                if (status.equals("true") && msg.equals("success")) {
                    Toast.makeText(updateScreen.context, "Profile Update Successfully!!!", Toast.LENGTH_SHORT).show();
                    UpdateScreen.loadBranches(updateScreen);
                }
            } catch (Exception et) {
                // Only this exception path and the Throwable method below close the dialog.
                if (updateScreen.progressDialog.isShowing()) {
                    updateScreen.progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        if (updateScreen.progressDialog.isShowing()) {
            updateScreen.progressDialog.dismiss();
        }
    }
}
