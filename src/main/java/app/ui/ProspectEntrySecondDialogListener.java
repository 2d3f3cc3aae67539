/*
 * When clicked, opens dialog id 2 on the prospect entry screen and hides the soft keyboard shown
 * for its follow-up date field.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import articulate.mitra.agentapp.ProspectEntry;

public class ProspectEntrySecondDialogListener implements View.OnClickListener {
    public final ProspectEntry entry;

    public ProspectEntrySecondDialogListener(ProspectEntry entry) {
        this.entry = entry;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // showDialog builds the dialog through the activity's onCreateDialog for id 2.
        this.entry.showDialog(2);
        InputMethodManager imn = (InputMethodManager) this.entry.getSystemService("input_method");
        // Uses the follow-up date field's window token. Flag 0 adds no extra hide conditions.
        imn.hideSoftInputFromWindow(this.entry.followDateText.getWindowToken(), 0);
    }
}
