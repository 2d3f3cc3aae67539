/*
 * Click handler that toggles the name item, treating a name icon that holds name_select as on.
 * Turning it off swaps to name_deselect and hides the name frame, layout and text. Turning it on
 * swaps back and shows them. The layout's border is cleared in both paths, and all six close
 * buttons are hidden by the end.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleNameSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleNameSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The on/off flag is the icon's drawable ConstantState, so only an icon set from
        // name_select counts as on.
        if (activity.nameIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.name_select).getConstantState()) {
            activity.nameIcon.setImageResource(R.drawable.name_deselect);
            activity.nameFrame.setVisibility(View.GONE);
            activity.nameLayout.setVisibility(View.GONE);
            activity.nameLayout.setBackgroundResource(0);
            activity.nameText.setVisibility(View.GONE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        } else {
            activity.nameIcon.setImageResource(R.drawable.name_select);
            activity.nameLayout.setVisibility(View.VISIBLE);
            activity.nameText.setVisibility(View.VISIBLE);
            activity.nameFrame.setVisibility(View.VISIBLE);
            activity.nameLayout.setBackgroundResource(0);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        }
        // This covers the name close button, which neither branch hides.
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
