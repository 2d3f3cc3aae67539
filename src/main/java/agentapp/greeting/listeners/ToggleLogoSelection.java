/*
 * Click handler that toggles the logo item. If the logo icon holds logo_select, it switches to
 * logo_deselect and hides the logo layout, image and frame; otherwise it switches to logo_select
 * and shows them. Either way the layout's border is cleared, and after the branch all six close
 * buttons are hidden.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleLogoSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleLogoSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Matching on ConstantState means only an icon set from logo_select counts as selected.
        if (activity.logoIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.logo_select).getConstantState()) {
            activity.logoIcon.setImageResource(R.drawable.logo_deselect);
            activity.logoLayout.setBackgroundResource(0);
            activity.logoLayout.setVisibility(View.GONE);
            activity.frameLogoImage.setVisibility(View.GONE);
            activity.logoFrame.setVisibility(View.GONE);
        } else {
            activity.logoIcon.setImageResource(R.drawable.logo_select);
            activity.logoLayout.setBackgroundResource(0);
            activity.logoLayout.setVisibility(View.VISIBLE);
            activity.frameLogoImage.setVisibility(View.VISIBLE);
            activity.logoFrame.setVisibility(View.VISIBLE);
        }
        activity.logoCloseButton.setVisibility(View.GONE);
        activity.locationCloseButton.setVisibility(View.GONE);
        activity.phoneCloseButton.setVisibility(View.GONE);
        activity.websiteCloseButton.setVisibility(View.GONE);
        activity.emailCloseButton.setVisibility(View.GONE);
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
