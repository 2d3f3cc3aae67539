/*
 * Dialog button handler on the greetings home screen that opens the portrait greeting editor. It
 * puts the same fixed category, description and detail extras on the intent as the landscape
 * handler and starts the editor for a result with request code 0. It then plays the slide-left
 * transition and dismisses the dialog.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.GreetingsHome;
import articulate.mitra.agentapp.posts.Portrait_image_greeting;

public class OpenPortraitGreeting implements DialogInterface.OnClickListener {
    private final GreetingsHome activity;

    public OpenPortraitGreeting(GreetingsHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, Portrait_image_greeting.class);
        intent.putExtra("category", "Motor Insurance");
        intent.putExtra("description", "Motor Insurance");
        intent.putExtra("detail", "Motor Insurance");
        activity.startActivityForResult(intent, 0);
        // The transition call sits right after the start call so that it applies to this screen
        // change.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        dialog.dismiss();
    }
}
