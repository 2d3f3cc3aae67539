/*
 * Stateless dialog button handler, shared through a single INSTANCE, that cancels the dialog
 * whatever button it is attached to.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;

import articulate.mitra.agentapp.posts.Select_frame_Image;

/**
 * A shared dialog listener that only cancels the dialog.
 */
public final class NoOpDialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * The class has no fields, so this one instance can serve any number of dialogs at once.
     */
    public static final NoOpDialogCancelListener INSTANCE = new NoOpDialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Select_frame_Image activity = Select_frame_Image.instance;
        dialog.cancel();
    }
}
