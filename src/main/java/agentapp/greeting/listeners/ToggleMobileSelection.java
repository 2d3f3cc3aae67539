/*
 * Click handler that toggles the phone item, reading on/off from whether the phone icon shows
 * mobile_select. Turning it off swaps in mobile_deselect and hides the phone layout, icon, frame
 * and text. Turning it on swaps in mobile_select and shows them. No frame type changes this. Each
 * path clears the layout's border, and with the final name call all six close buttons end up
 * hidden.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleMobileSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleMobileSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // ConstantState equality is true only when the icon came from mobile_select, so a first
        // click on any other drawable shows the item.
        if (activity.phoneIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.mobile_select).getConstantState()) {
            activity.phoneIcon.setImageResource(R.drawable.mobile_deselect);
            activity.phoneLayout.setBackgroundResource(0);
            activity.phoneLayout.setVisibility(View.GONE);
            activity.framePhoneIcon.setVisibility(View.GONE);
            activity.phoneText.setVisibility(View.GONE);
            activity.phoneFrame.setVisibility(View.GONE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        } else {
            activity.phoneIcon.setImageResource(R.drawable.mobile_select);
            activity.phoneLayout.setBackgroundResource(0);
            activity.phoneLayout.setVisibility(View.VISIBLE);
            activity.framePhoneIcon.setVisibility(View.VISIBLE);
            activity.phoneFrame.setVisibility(View.VISIBLE);
            activity.phoneText.setVisibility(View.VISIBLE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        }
        // Hiding the name close button outside the branches covers the one button that neither
        // branch hides.
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
