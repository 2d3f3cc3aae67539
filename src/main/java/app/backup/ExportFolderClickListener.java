/*
 * Restores a backup chosen from a list of names kept in a fixed backup folder on shared storage,
 * then closes the picker dialog.
 */
package app.backup;

import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.download.Backup_Restore_Home;

import java.io.File;

public class ExportFolderClickListener implements AdapterView.OnItemClickListener {
    public final Backup_Restore_Home home;
    public final String[] fileNames;
    public final Dialog dialog;

    public ExportFolderClickListener(Backup_Restore_Home home, String[] fileNames, Dialog dialog) {
        this.home = home;
        this.fileNames = fileNames;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        File ex;
        // From Android 10 (API 29) on, the folder sits under the public Downloads directory and is
        // created if missing; older versions use a folder under the storage root without creating
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ex = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + File.separator + "Articulate_Mitra" + File.separator + "Backup");
            if (!ex.exists()) {
                ex.mkdirs();
            }
        } else {
            ex = new File(Environment.getExternalStorageDirectory() + "/Articulate_Mitra/Backup/");
        }

        // Unlike the in-folder list listener, the file goes to restoreBackup without an existence
        // check.
        File backup = new File(ex, fileNames[position]);
        Backup_Restore_Home.restoreBackup(home, backup);
        dialog.dismiss();
    }
}
