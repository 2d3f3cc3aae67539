/*
 * Click handler that toggles the location item, treating a location icon that holds
 * location_select as on. Turning it off hides the location layout, address icon, text and frame.
 * Turning it on shows them, except that frame type 12 keeps the address icon hidden. In both paths
 * the layout's border is cleared and all six close buttons end up hidden.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ToggleLocationSelection implements View.OnClickListener {
    private final Select_frame_Image activity;

    public ToggleLocationSelection(Select_frame_Image activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This compares drawable ConstantStates, so only an icon set from location_select counts
        // as on; anything else is treated as off.
        if (activity.locationIcon.getDrawable().getConstantState() == activity.getResources().getDrawable(R.drawable.location_select).getConstantState()) {
            activity.locationIcon.setImageResource(R.drawable.location_deselect);
            activity.locationLayout.setVisibility(View.GONE);
            activity.locationLayout.setBackgroundResource(0);
            activity.frameAddressIcon.setVisibility(View.GONE);
            activity.locationText.setVisibility(View.GONE);
            activity.locationFrame.setVisibility(View.GONE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        } else {
            activity.locationIcon.setImageResource(R.drawable.location_select);
            // Frame type 12 sends frameAddressIcon to GONE, while every other type shows it.
            if (activity.selectedFrameType == 12) {
                activity.locationLayout.setVisibility(View.GONE);
                activity.frameAddressIcon.setVisibility(View.GONE);
            } else {
                activity.frameAddressIcon.setVisibility(View.VISIBLE);
            }
            activity.locationLayout.setBackgroundResource(0);
            activity.locationLayout.setVisibility(View.VISIBLE);
            activity.locationText.setVisibility(View.VISIBLE);
            activity.locationFrame.setVisibility(View.VISIBLE);
            activity.logoCloseButton.setVisibility(View.GONE);
            activity.locationCloseButton.setVisibility(View.GONE);
            activity.phoneCloseButton.setVisibility(View.GONE);
            activity.websiteCloseButton.setVisibility(View.GONE);
            activity.emailCloseButton.setVisibility(View.GONE);
        }
        activity.nameCloseButton.setVisibility(View.GONE);
    }
}
