/*
 * Dialog button handler that copies the edit field's text into the portrait screen's static
 * formatted text view. It then picks the banner image to match the result: custombanner when the
 * text is empty, custombanner_blank otherwise.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Portrait_image_greeting;

public class SavePortraitText implements DialogInterface.OnClickListener {
    private final Portrait_image_greeting activity;
    private final EditText textField;

    public SavePortraitText(Portrait_image_greeting activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Portrait_image_greeting.formattedText.setText(textField.getText().toString());
        // The check reads the view after setText. Input "" selects custombanner, while a single
        // space counts as text and selects custombanner_blank.
        if(Portrait_image_greeting.formattedText.getText().toString().equals("")){
            activity.imageView.setImageResource(R.drawable.custombanner);
        }else{
            activity.imageView.setImageResource(R.drawable.custombanner_blank);
        }
    }
}
