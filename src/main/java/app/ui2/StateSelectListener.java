package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

/**
 * State spinner listener. It clears district and branch data and results, then loads the districts
 * for the chosen state.
 */
public class StateSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.StateListTask parent;

    public StateSelectListener(IfscMicr_code.StateListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posState, long id) {
        if (posState != 0) {
            // clear the previous lookup result
            try {
                // Districts and branches both depend on the state, so both lists are emptied
                // before the new load.
                this.parent.outer.districtList.clear();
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

            // The path has two segments, bank and state, with spaces replaced by underscores.
            this.parent.outer.url = "https://bankifsccode.com/"
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_")
                    + "/"
                    + this.parent.outer.stateSpinner.getSelectedItem().toString().replace(" ", "_");

            try {
                // Each selection starts a new task, and failures to start it are ignored.
                this.parent.outer.new DistrictListTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            IfscMicr_code.showToast(this.parent.outer, "Please Select State First", this.parent.outer.context);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
