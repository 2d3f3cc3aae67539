/*
 * Reports the result of a backup upload request with toasts and closes the owning screen's
 * progress dialog whatever the outcome.
 */
package app.backup;

import android.widget.Toast;

import articulate.mitra.agentapp.download.Backup_Restore_Home;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class BackupUploadCallback implements Callback<ResponseBody> {
    public final Backup_Restore_Home.UploadTask owner;

    public BackupUploadCallback(Backup_Restore_Home.UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            // The success toast needs both status "true" and message "success"; any other pair
            // shows nothing, while an unreadable body or a missing key falls to the failure toast.
            try {
                String jsonData = response.body().string();
                JSONObject jObject = new JSONObject(jsonData);
                String status = jObject.getString("status");
                String resp = jObject.getString("message");
                if (status.equals("true") && resp.equals("success")) {
                    Toast.makeText(owner.home.context, "Backup upload successfully", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(owner.home.context, "Backup upload failed", Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Toast.makeText(owner.home.context, "Backup upload failed due to server error", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }
        // Placed after both branches so the progress dialog closes even when parsing threw.
        owner.home.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        owner.home.progressDialog.dismiss();
        Toast.makeText(owner.home.getBaseContext(), "Backup upload failed, Try Again", Toast.LENGTH_LONG).show();
    }
}
