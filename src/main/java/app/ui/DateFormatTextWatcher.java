/*
 * Text watcher for a date field that inserts slashes as a dd/MM/yyyy date is typed, and flags the
 * field with an error when the day is above 31 or the month above 12. All the work happens in
 * onTextChanged; the tracker argument is not kept.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import articulate.mitra.agentapp.PolicyTrackerList;

import com.google.android.material.textfield.TextInputEditText;

public class DateFormatTextWatcher implements TextWatcher {

    public final TextInputEditText dateInput;

    public DateFormatTextWatcher(PolicyTrackerList policyTrackerList, TextInputEditText dateInput) {
        this.dateInput = dateInput;
    }

    @Override
    public void afterTextChanged(Editable arg0) {}

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            Boolean flag = true;
            // count != 0 means characters were added, so deleting back to two characters does not
            // add the slash again; typing "12" becomes "12/" with the cursor at the end.
            if (s.toString().length() == 2 && count != 0) {
                if (Integer.parseInt(s.toString().substring(0, 2)) > 31) {
                    flag = false;
                }
                String text = s.toString() + "/";
                dateInput.setText(text);
                dateInput.setSelection(text.length());
            } else if (s.toString().length() == 5 && count != 0) {
                if (Integer.parseInt(s.toString().substring(0, 2)) > 31) {
                    flag = false;
                }
                if (Integer.parseInt(s.toString().substring(3, 5)) > 12) {
                    flag = false;
                }
                String text = s.toString() + "/";
                dateInput.setText(text);
                dateInput.setSelection(text.length());
            }
            // These checks run at any length, so pasted or edited text is validated too; a
            // non-numeric pair throws into the catch and leaves the error as it was.
            if (s.toString().length() >= 2 && Integer.parseInt(s.toString().substring(0, 2)) > 31) {
                flag = false;
            }
            if (s.toString().length() >= 5 && Integer.parseInt(s.toString().substring(3, 5)) > 12) {
                flag = false;
            }
            if (!flag) {
                dateInput.setError("Enter format (dd/MM/yyyy)");
            }else {
                dateInput.setError(null);
            }
        }catch (Exception e){
        }
    }
}
