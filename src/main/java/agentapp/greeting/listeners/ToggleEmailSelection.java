/*
 * Click handler that flips the email item on the frame editor between shown and hidden, using the
 * email icon's current drawable as the on/off flag. Turning it off hides the email layout, icon,
 * text and frame along with the phone divider. Turning it on shows those views and then adjusts
 * the dividers and email icon for each selectedFrameType. Both paths clear the layout's border and
 * hide all six close buttons, so no element is left marked for editing.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleEmailSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleEmailSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ConstantState equality holds only when the icon was set from the email_select resource.
        // Any other drawable, including email_deselect, counts as off, so the click turns the item
        // on.
        if (activity.emailIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.email_select).getConstantState()) {
            activity.emailIcon.setImageResource(R.drawable.email_deselect);
            activity.emailLayout.setBackgroundResource(0);
            activity.emailLayout.setVisibility(View.GONE);
            activity.frameEmailIcon.setVisibility(View.GONE);
            activity.phoneDivider.setVisibility(View.GONE);
            activity.emailText.setVisibility(View.GONE);
            activity.emailFrame.setVisibility(View.GONE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        } else {
            activity.emailIcon.setImageResource(R.drawable.email_select);
            activity.emailLayout.setBackgroundResource(0);
            activity.emailLayout.setVisibility(View.VISIBLE);
            activity.frameEmailIcon.setVisibility(View.VISIBLE);
            activity.emailText.setVisibility(View.VISIBLE);
            activity.emailFrame.setVisibility(View.VISIBLE);
            // Frame type 6 hides the layout and frame that were just shown, keeps the email icon,
            // and hides both dividers. Types 14 and 15 hide both dividers and show the icon. Type
            // 16 hides the icon and the phone divider. Types 17 and 18 show the phone divider. Any
            // other type hides it. websiteDivider changes only for 6, 14 and 15.
            if (activity.selectedFrameType == 6) {
                activity.phoneDivider.setVisibility(View.GONE);
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
                activity.emailLayout.setVisibility(View.GONE);
                activity.emailFrame.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 14) {
                activity.phoneDivider.setVisibility(View.GONE);
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
            } else if (activity.selectedFrameType == 15) {
                activity.phoneDivider.setVisibility(View.GONE);
                activity.websiteDivider.setVisibility(View.GONE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
            } else if (activity.selectedFrameType == 16) {
                activity.frameEmailIcon.setVisibility(View.GONE);
                activity.phoneDivider.setVisibility(View.GONE);
            } else if (activity.selectedFrameType == 17) {
                activity.phoneDivider.setVisibility(View.VISIBLE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
            } else if (activity.selectedFrameType == 18) {
                activity.phoneDivider.setVisibility(View.VISIBLE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
            } else {
                activity.phoneDivider.setVisibility(View.GONE);
                activity.frameEmailIcon.setVisibility(View.VISIBLE);
            }
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        }
        // The name close button is hidden after either branch, completing the set of six.
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
