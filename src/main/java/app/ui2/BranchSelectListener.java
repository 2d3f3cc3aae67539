/*
 * Last step of the IfscMicr_code lookup chain. When a branch is chosen, it builds the
 * bank/state/district/branch path and starts IfscDetailsTask on the outer screen. Position 0 in
 * any of the four spinners counts as no choice and yields a toast instead of a request.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

public class BranchSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.BranchListTask parent;

    public BranchSelectListener(IfscMicr_code.BranchListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posbranch, long id) {

        if (posbranch != 0) {
            // The earlier spinners are checked again because the user can set one back to its
            // placeholder after the branch list was loaded. The first unset one decides the
            // message, so with bank and state both at 0 only the bank toast shows.
            if (this.parent.outer.bankSpinner.getSelectedItemPosition() == 0) {
                IfscMicr_code.showToast(this.parent.outer, "Please Select Back Name First", this.parent.outer.context);
                return;
            }
            if (this.parent.outer.stateSpinner.getSelectedItemPosition() == 0) {
                IfscMicr_code.showToast(this.parent.outer, "Please Select State First", this.parent.outer.context);
                return;
            }
            if (this.parent.outer.districtSpinner.getSelectedItemPosition() == 0) {
                IfscMicr_code.showToast(this.parent.outer, "Please Select District First", this.parent.outer.context);
                return;
            }

            // Each selected name becomes one path segment with spaces replaced by underscores,
            // e.g. state "Tamil Nadu" gives "Tamil_Nadu". The full four-segment path overwrites
            // the shared outer.url.
            this.parent.outer.url = app.data.OutsideHost.url("https://bankifsccode.com/")
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.stateSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.districtSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.branchSpinner.getSelectedItem().toString().replace(" ", "_");

            try {
                this.parent.outer.new IfscDetailsTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            IfscMicr_code.showToast(this.parent.outer, "Please Select Branch First", this.parent.outer.context);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
