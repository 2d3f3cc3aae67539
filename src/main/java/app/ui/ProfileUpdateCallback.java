/*
 * Handles the reply to a profile update on UpdateScreen. A reply with status "true" and message
 * "success" shows a confirmation toast and calls UpdateScreen.loadBranches; every other outcome
 * closes the progress dialog if it is showing.
 */
package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.UpdateScreen;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class ProfileUpdateCallback implements Callback<ResponseBody> {
    /**
     * Screen whose context and progress dialog are used, fixed at construction.
     */
    public final UpdateScreen updateScreen;

    public ProfileUpdateCallback(UpdateScreen activity) {
        this.updateScreen = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                JSONObject jsonObject = new JSONObject(responseData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("message");
                if (status.equals("true") && msg.equals("success")) {
                    Toast.makeText(updateScreen.context, "Profile Update Successfully!!!", Toast.LENGTH_SHORT).show();
                    // The progress dialog is not dismissed on this path.
                    UpdateScreen.loadBranches(updateScreen);
                } else if (updateScreen.progressDialog.isShowing()) {
                    updateScreen.progressDialog.dismiss();
                }
            } catch (Exception et) {
                // The unsuccessful paths, this exception path and the Throwable method below close the dialog.
                if (updateScreen.progressDialog.isShowing()) {
                    updateScreen.progressDialog.dismiss();
                }
            }
        } else if (updateScreen.progressDialog.isShowing()) {
            updateScreen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (updateScreen.progressDialog.isShowing()) {
            updateScreen.progressDialog.dismiss();
        }
    }
}
