/*
 * Dialog button handler that blanks the portrait screen's static formatted text view and then
 * cancels the dialog that held the button.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;

import articulate.mitra.agentapp.posts.Portrait_image_greeting;

public class ClearPortraitText implements DialogInterface.OnClickListener {

    public ClearPortraitText(Portrait_image_greeting activity) {
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unlike SavePortraitText, clearing the text here leaves the banner image as it is.
        Portrait_image_greeting.formattedText.setText("");
        dialog.cancel();
    }
}
