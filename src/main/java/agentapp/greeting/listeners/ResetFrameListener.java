/*
 * Returns the frame editor to a neutral state: it removes the background from the six field
 * layouts, hides their six close buttons and clears the field mode flags. isPrimaryFontMode is the
 * one flag it sets instead. ColorConfirmListener tests isNameMode before isPrimaryFontMode, so
 * after this reset the next confirmed colour goes to the primary font.
 */
package agentapp.greeting.listeners;

import android.view.View;

import articulate.mitra.agentapp.posts.Select_frame_Image;

public class ResetFrameListener implements View.OnClickListener {
    public final Select_frame_Image frameEditor;

    public ResetFrameListener(Select_frame_Image frameEditor) {
        this.frameEditor = frameEditor;
    }

    @Override
    public void onClick(View view) {
        // A resource id of 0 removes the layout's background rather than setting a new one.
        this.frameEditor.logoLayout.setBackgroundResource(0);
        this.frameEditor.emailLayout.setBackgroundResource(0);
        this.frameEditor.locationLayout.setBackgroundResource(0);
        this.frameEditor.phoneLayout.setBackgroundResource(0);
        this.frameEditor.websiteLayout.setBackgroundResource(0);
        this.frameEditor.nameLayout.setBackgroundResource(0);

        this.frameEditor.phoneCloseButton.setVisibility(View.GONE);
        this.frameEditor.logoCloseButton.setVisibility(View.GONE);
        this.frameEditor.emailCloseButton.setVisibility(View.GONE);
        this.frameEditor.websiteCloseButton.setVisibility(View.GONE);
        this.frameEditor.locationCloseButton.setVisibility(View.GONE);
        this.frameEditor.nameCloseButton.setVisibility(View.GONE);

        this.frameEditor.isEmailMode = false;
        this.frameEditor.isPhoneMode = false;
        this.frameEditor.isBackgroundMode = false;
        this.frameEditor.isWebsiteMode = false;
        this.frameEditor.isLocationMode = false;

        this.frameEditor.isPrimaryFontMode = true;
        this.frameEditor.isNameMode = false;
    }
}
