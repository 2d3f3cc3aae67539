/*
 * Dialog button handler on the greetings home screen that opens the landscape greeting editor. It
 * puts fixed category, description and detail extras on the intent and starts the editor for a
 * result with request code 0. It then plays the slide-left transition and dismisses the dialog.
 */
package agentapp.greeting.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.GreetingsHome;
import articulate.mitra.agentapp.posts.Landscape_Image_Greeting;

public class OpenLandscapeGreeting implements DialogInterface.OnClickListener {
    private final GreetingsHome activity;

    public OpenLandscapeGreeting(GreetingsHome activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, Landscape_Image_Greeting.class);
        intent.putExtra("category", "Motor Insurance");
        intent.putExtra("description", "Motor Insurance");
        intent.putExtra("detail", "Motor Insurance");
        activity.startActivityForResult(intent, 0);
        // The transition call comes right after the start call, which is where Android expects it,
        // so it applies to this screen change.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        dialog.dismiss();
    }
}
