/*
 * When clicked, opens dialog id 0 on the prospect entry screen and hides the soft keyboard shown
 * for its start-date field.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import articulate.mitra.agentapp.ProspectEntry;

public class ProspectEntryDialogListener implements View.OnClickListener {
    public final ProspectEntry entry;

    public ProspectEntryDialogListener(ProspectEntry entry) {
        this.entry = entry;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // showDialog builds the dialog through the activity's onCreateDialog for id 0.
        this.entry.showDialog(0);
        InputMethodManager imn = (InputMethodManager) this.entry.getSystemService("input_method");
        // Uses the start-date field's window token. Flag 0 adds no extra hide conditions.
        imn.hideSoftInputFromWindow(this.entry.startDateText.getWindowToken(), 0);
    }
}
