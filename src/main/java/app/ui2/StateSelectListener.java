/*
 * Handles the state spinner of the IfscMicr_code lookup. Choosing a state clears every result from
 * earlier picks, including the district and branch lists, and starts DistrictListTask for the
 * bank/state path. Position 0 shows a toast instead.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

public class StateSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.StateListTask parent;

    public StateSelectListener(IfscMicr_code.StateListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posState, long id) {
        if (posState != 0) {
            // clear the previous lookup result
            try {
                // Both dependent lists are emptied because a new state makes its old districts and
                // branches invalid. The result views and cached strings are blanked as well. Any
                // exception here is ignored, and the request still starts.
                this.parent.outer.districtList.clear();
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

            // Two segments, bank then state, with spaces as underscores: bank "Some Bank" with
            // state "West Bengal" gives "Some_Bank/West_Bengal" after the host root. The result
            // overwrites the shared outer.url.
            this.parent.outer.url = app.data.OutsideHost.url("https://bankifsccode.com/")
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.stateSpinner.getSelectedItem().toString().replace(" ", "_");

            try {
                // DistrictListTask receives the URL as its only argument.
                this.parent.outer.new DistrictListTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            // Shown when the placeholder row is selected; lists and results are left untouched.
            IfscMicr_code.showToast(this.parent.outer, "Please Select State First", this.parent.outer.context);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
