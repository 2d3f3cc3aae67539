/*
 * Submit handler for the policy query dialog in PolicyTrackerList. It checks the policy number and
 * date-of-birth inputs. Only when both pass does it close the dialog, convert the date with
 * PolicyActivity.convertSlashDate and pass both values to PolicyTrackerList.submitPolicyQuery.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import articulate.mitra.agentapp.PolicyTrackerList;

import app.data.PolicyActivity;

import com.google.android.material.textfield.TextInputEditText;

public class SubmitPolicyClickListener implements View.OnClickListener {

    public final TextInputEditText policyNumberInput;
    public final TextInputEditText dobInput;
    public final AlertDialog dialog;
    public final PolicyTrackerList tracker;

    public SubmitPolicyClickListener(PolicyTrackerList tracker,
                              TextInputEditText policyNumberInput,
                              TextInputEditText dobInput,
                              AlertDialog dialog) {
        this.tracker = tracker;
        this.policyNumberInput = policyNumberInput;
        this.dobInput = dobInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try{
// On Submission of policy data
            if (policyNumberInput.getText().length() < 8) {
                // Only the length is checked, at least 8 characters; each error returns early and
                // leaves the dialog open so the entry can be corrected.
                policyNumberInput.setError("Invalid Policy Number!!!");
                return;
            }
            // Exactly 10 characters matches the dd/MM/yyyy shape that DateFormatTextWatcher
            // builds; the day and month values are not checked here.
            if (dobInput.getText().length() != 10) {
                dobInput.setError("Invalid DOB!!!");
                return;
            }
            // The dialog is dismissed before the query is sent, so it stays closed even if the
            // conversion or submission throws.
            dialog.dismiss();
            String policyNumber = policyNumberInput.getText().toString();
            String dob = PolicyActivity.convertSlashDate(dobInput.getText().toString());
            PolicyTrackerList.submitPolicyQuery(tracker,policyNumber,dob);
        }catch (Exception e){
        }
    }
}
