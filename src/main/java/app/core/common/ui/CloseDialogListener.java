/*
 * Click listener for the OTP dialog's close control: it only dismisses the dialog it was given, so
 * no request is sent and no token is saved.
 */
package app.core.common.ui;

import android.app.Dialog;
import android.view.View;

import articulate.mitra.agentapp.reports.DownloadedCertificates;

/**
 * Closes the OTP dialog of DownloadedCertificates without logging in.
 */
public class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(DownloadedCertificates.LoginTask task, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
