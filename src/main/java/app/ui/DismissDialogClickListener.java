/*
 * Click handler that closes the AlertDialog it was given; the PolicyTrackerList argument is not
 * kept and any exception from dismiss is ignored.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import articulate.mitra.agentapp.PolicyTrackerList;

public class DismissDialogClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public DismissDialogClickListener(PolicyTrackerList tracker, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try{
            dialog.dismiss();}catch (Exception e){
        }

    }
}
