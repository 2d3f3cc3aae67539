/*
 * Click handler for Policy_Entry's birth date field. It asks the activity to show its date dialog
 * with id 0, then hides the soft keyboard using birthDateText's window token. Both calls go
 * through the entry it was built with.
 */
package app.policy.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import articulate.mitra.agentapp.policystatus.Policy_Entry;

public class BirthDateClickListener implements View.OnClickListener {
    public final Policy_Entry entry;
    public BirthDateClickListener(Policy_Entry entry){
        this.entry = entry;
    }
    @Override
    public void onClick(View v) {
        // The id passed to showDialog must match the one Policy_Entry handles for the birth date.
        entry.showDialog(0);
        // Hides the keyboard so it does not cover the dialog.
        InputMethodManager imm = (InputMethodManager)entry.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When birthDateText is not attached to a window its token is null, and the hide request
        // has no effect.
        imm.hideSoftInputFromWindow(entry.birthDateText.getWindowToken(), 0);
    }
}
