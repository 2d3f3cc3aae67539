/*
 * Dialog button handler that empties the landscape screen's static greeting text view and then
 * cancels the dialog whose button was pressed.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;

import articulate.mitra.agentapp.posts.Landscape_Image_Greeting;

public class ClearLandscapeText implements DialogInterface.OnClickListener {

    public ClearLandscapeText(Landscape_Image_Greeting activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Landscape_Image_Greeting.greetingText.setText("");
        dialog.cancel();
    }
}
