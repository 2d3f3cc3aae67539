package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

/**
 * District spinner listener. It clears the old branch data and results, then loads the branches
 * for the chosen district.
 */
public class DistrictSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.DistrictListTask parent;

    public DistrictSelectListener(IfscMicr_code.DistrictListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posDist, long id) {

        if (posDist != 0) {
            // clear the previous lookup result
            try {
                // Branches depend on the district, so they are dropped here. districtList stays
                // because the district spinner is still showing it.
                this.parent.outer.branchList.clear();
                this.parent.outer.firstResultView.setText("");
                this.parent.outer.secondResultView.setText("");
                this.parent.outer.thirdResultView.setText("");
                this.parent.outer.fourthResultView.setText("");
                this.parent.outer.fifthResultView.setText("");
                this.parent.outer.sixthResultView.setText("");
                this.parent.outer.seventhResultView.setText("");
                this.parent.outer.eighthResultView.setText("");
                this.parent.outer.ninthResultView.setText("");
                this.parent.outer.secondResultText = "";
                this.parent.outer.firstResultText = "";
                this.parent.outer.ninthResultText = "";
                this.parent.outer.sixthResultText = "";
                this.parent.outer.thirdResultText = "";
                this.parent.outer.fifthResultText = "";
                this.parent.outer.seventhResultText = "";
                this.parent.outer.fourthResultText = "";
                this.parent.outer.eighthResultText = "";
            } catch (Exception e) {
            }

            // The path has three segments: bank, state and district, with spaces replaced by
            // underscores.
            this.parent.outer.url = "https://bankifsccode.com/"
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.stateSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.districtSpinner.getSelectedItem().toString().replace(" ", "_");

            try {
                // Each selection starts a new task, and the url field keeps the latest path.
                this.parent.outer.new BranchListTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            IfscMicr_code.showToast(this.parent.outer, "Please Select District First", this.parent.outer.context);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
