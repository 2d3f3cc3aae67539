/*
 * Stateless dialog-button listener that cancels whichever dialog it is attached to, so one
 * instance can be reused.
 */
package app.ui.dialog;

import android.content.DialogInterface;

/**
 * Only cancels the dialog; one shared instance serves every dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike dismiss, cancel also triggers the dialog's OnCancelListener, if one is set.
        dialog.cancel();
    }
}
