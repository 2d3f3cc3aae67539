package app.backup;

import android.widget.Toast;

import articulate.mitra.agentapp.download.Backup_Restore_Home;

import i.g0;
import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

/**
 * Reports a backup upload result with toasts. The owner's progress dialog is dismissed on every
 * path.
 */
public class BackupUploadCallback implements d_2<g0> {
    public final Backup_Restore_Home.UploadTask owner;

    public BackupUploadCallback(Backup_Restore_Home.UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        if (response.a()) {
            try {
                String jsonData = response.b.d();
                JSONObject jObject = new JSONObject(jsonData);
                String status = jObject.getString("status");
                String resp = jObject.getString("message");
                // Both values must match exactly, or no toast is shown. Missing fields or bad JSON
                // throw and show the failure toast instead.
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
        owner.home.progressDialog.dismiss();
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        owner.home.progressDialog.dismiss();
        Toast.makeText(owner.home.getBaseContext(), "Backup upload failed, Try Again", Toast.LENGTH_LONG).show();
    }
}
