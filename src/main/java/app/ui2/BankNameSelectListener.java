/*
 * Reacts to a bank being picked in the bank spinner of the IfscMicr_code lookup and starts loading
 * that bank's states. Position 0 is treated as an empty choice and only shows a toast.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import articulate.mitra.agentapp.OnlineServicedata.IfscMicr_code;

public class BankNameSelectListener implements AdapterView.OnItemSelectedListener {
    public final IfscMicr_code.BankListTask parent;

    public BankNameSelectListener(IfscMicr_code.BankListTask parent) { this.parent = parent; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posbank, long id) {

        if (posbank != 0) {
            this.parent.outer.resetBranchFields();

            // Spaces become underscores, so "Some Bank Ltd" gives the segment "Some_Bank_Ltd". The
            // result is stored in the shared outer.url before StateListTask is started with it.
            this.parent.outer.url = app.data.OutsideHost.url("https://bankifsccode.com/")
                    + this.parent.outer.bankSpinner.getSelectedItem().toString().replace(" ", "_");
            try {
                this.parent.outer.new StateListTask().execute(this.parent.outer.url);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this.parent.outer.context, "Please Select Back Name First", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
