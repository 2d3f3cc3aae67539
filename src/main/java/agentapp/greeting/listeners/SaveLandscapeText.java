/*
 * Dialog button handler that copies the edit field's current text into the landscape screen's
 * static greeting text view. Unlike the clear handler, it does not cancel the dialog itself.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import articulate.mitra.agentapp.posts.Landscape_Image_Greeting;

public class SaveLandscapeText implements DialogInterface.OnClickListener {
    private final EditText textField;

    public SaveLandscapeText(Landscape_Image_Greeting activity, EditText textField) {
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Landscape_Image_Greeting.greetingText.setText(textField.getText().toString());
    }
}
