/*
 * Dialog button handler that cancels, rather than dismisses, the dialog it was clicked in, and
 * does nothing else.
 */
package app.backup;

import android.content.DialogInterface;

import articulate.mitra.agentapp.download.DownloadData_new;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(DownloadData_new downloadData_new) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
