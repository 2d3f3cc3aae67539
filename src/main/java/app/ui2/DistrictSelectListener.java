/*
 * Handles the district spinner of the IfscMicr_code lookup. Picking a district clears the
 * previously shown result and loads that district's branches through BranchListTask. The
 * placeholder at position 0 only shows a toast.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

public class DistrictSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.DistrictListTask parent;

    public DistrictSelectListener(IfscMicr_code.DistrictListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posDist, long id) {

        if (posDist != 0) {
            // clear the previous lookup result
            try {
                // The branch list, every result text view and every cached string are blanked so
                // details from the old district cannot stay beside the new choice. districtList is
                // kept because it still holds the current state's districts. An exception here is
                // ignored, and the request below still goes out.
                this.parent.outer.branchList.clear();
                this.parent.outer.bank_text.setText("");
                this.parent.outer.address_text.setText("");
                this.parent.outer.state_text.setText("");
                this.parent.outer.district_text.setText("");
                this.parent.outer.branch_text.setText("");
                this.parent.outer.contactText.setText("");
                this.parent.outer.ifscText.setText("");
                this.parent.outer.branchCodeText.setText("");
                this.parent.outer.micrText.setText("");
                this.parent.outer.address = "";
                this.parent.outer.bankName = "";
                this.parent.outer.micrCode = "";
                this.parent.outer.contact = "";
                this.parent.outer.state = "";
                this.parent.outer.branch = "";
                this.parent.outer.ifscCode = "";
                this.parent.outer.district = "";
                this.parent.outer.branchCode = "";
            } catch (Exception e) {
            }

            // The path has three segments, bank/state/district, each with spaces turned into
            // underscores: "Some Bank", "Tamil Nadu" and "North Zone" give
            // "Some_Bank/Tamil_Nadu/North_Zone". BranchSelectListener later extends the same
            // pattern with the branch.
            this.parent.outer.url = app.data.OutsideHost.url("https://bankifsccode.com/")
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.stateSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.districtSpinner.getSelectedItem().toString().replace(" ", "_");

            try {
                this.parent.outer.new BranchListTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            // Shown when the placeholder row is selected; no request is made.
            IfscMicr_code.showToast(this.parent.outer, "Please Select District First", this.parent.outer.context);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
