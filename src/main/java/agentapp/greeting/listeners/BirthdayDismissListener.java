/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button's
 * `which` value is.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;

import articulate.mitra.agentapp.posts.BirthdayFlayer;

/**
 * Cancels the birthday-flyer dialog.
 */
public class BirthdayDismissListener implements DialogInterface.OnClickListener {

    public BirthdayDismissListener(BirthdayFlayer flayer) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
