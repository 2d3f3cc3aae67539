/*
 * Click handler that toggles the website item, reading on/off from whether the website icon shows
 * website_select. Turning it off hides the website layout, icon, divider, text and frame. Turning
 * it on shows the layout, text and frame, then settles the icon and divider for each
 * selectedFrameType. Both paths clear the border and hide all six close buttons.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleWebsiteSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleWebsiteSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only an icon set from website_select matches by ConstantState; any other drawable is
        // treated as off.
        if (activity.websiteIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.website_select).getConstantState()) {
            activity.websiteIcon.setImageResource(R.drawable.website_deselect);
            activity.websiteLayout.setBackgroundResource(0);
            activity.websiteLayout.setVisibility(View.GONE);
            activity.frameWebsiteIcon.setVisibility(View.GONE);
            activity.websiteDivider.setVisibility(View.GONE);
            activity.websiteText.setVisibility(View.GONE);
            activity.websiteFrame.setVisibility(View.GONE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        } else {
            activity.websiteIcon.setImageResource(R.drawable.website_select);
            activity.websiteLayout.setBackgroundResource(0);
            activity.websiteLayout.setVisibility(View.VISIBLE);
            activity.websiteText.setVisibility(View.VISIBLE);
            activity.websiteFrame.setVisibility(View.VISIBLE);
            activity.websiteLayout.setBackgroundResource(0);
            // The divider ends up hidden for every frame type. Type 6 shows the icon but hides the
            // layout and frame again. Type 14 shows the icon. Type 15 hides the icon and layout.
            // Types 16 to 18 hide the icon. Any other type shows it.
            if (activity.selectedFrameType == 6) {
                activity.frameWebsiteIcon.setVisibility(View.VISIBLE);
                activity.websiteDivider.setVisibility(View.GONE);
                activity.websiteFrame.setVisibility(View.GONE);
                activity.websiteLayout.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 14) {
                activity.frameWebsiteIcon.setVisibility(View.VISIBLE);
                activity.websiteDivider.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 15) {
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameWebsiteIcon.setVisibility(View.GONE);
                activity.websiteLayout.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 16) {
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameWebsiteIcon.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 17) {
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameWebsiteIcon.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 18) {
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameWebsiteIcon.setVisibility(View.GONE);
            } else {
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameWebsiteIcon.setVisibility(View.VISIBLE);
            }
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
        }
        // The name close button is hidden after either branch, so all six close buttons end up
        // hidden.
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
