/*
 * Handles a tap in a list of backup file names: the tapped position picks a name from fileNames,
 * resolved inside the directory file, and an existing file is passed to
 * Backup_Restore_Home.restoreBackup before the dialog closes.
 */
package app.backup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.download.Backup_Restore_Home;

import java.io.File;

public class BackupFileClickListener implements AdapterView.OnItemClickListener {
    public final Backup_Restore_Home home;
    public final File file;
    public final String[] fileNames;
    public final Dialog dialog;

    public BackupFileClickListener(Backup_Restore_Home home, File file, String[] fileNames, Dialog dialog) {
        this.home = home;
        this.file = file;
        this.fileNames = fileNames;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File backup = new File(this.file, fileNames[position]);
        // A name whose file is missing does nothing and leaves the dialog open, so the user can
        // pick again.
        if (backup.exists()) {
            Backup_Restore_Home.restoreBackup(home, backup);
            dialog.dismiss();
        }
    }
}
