/*
 * View click handler that dismisses the dialog given at construction; only the dialog is stored,
 * so a click touches nothing else.
 */
package app.backup;

import android.app.Dialog;
import android.view.View;

import articulate.mitra.agentapp.download.DownloadData_new;

public class DismissOnlyClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissOnlyClickListener(DownloadData_new.ReloginTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
