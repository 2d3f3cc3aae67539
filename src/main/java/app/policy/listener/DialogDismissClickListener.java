/*
 * Click handler that dismisses the one dialog it was built with, whichever view was clicked.
 */
package app.policy.listener;

import android.app.Dialog;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_online_status_new;

/**
 * Dismisses the given dialog.
 */
public class DialogDismissClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; this handler acts on this dialog only.
     */
    public final Dialog dialog;

    public DialogDismissClickListener(Policy_online_status_new owner, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
