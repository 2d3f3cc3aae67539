/*
 * Closes the dialog it was built with when the view is clicked. The DialogHolder argument is not
 * kept.
 */
package app.policy.listener;

import android.app.Dialog;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;
    public DialogDismissListener(Policy_NEFT.DialogHolder dialogHolder, Dialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
