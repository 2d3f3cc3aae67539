/*
 * Click handler that requests storage read and write permission through Dexter and, once both are
 * granted, hands the editor's root layout to DataHelper.shareImage under the name greeting.jpg.
 * Before that hand-off it removes every editing cue. It clears the borders of the six info layouts
 * and hides their close buttons. It also walks each child of the photo editor's layout to clear
 * its border frame and hide its close icon. If any permission is permanently denied, it shows a
 * dialog that points the user to the app settings instead.
 */
package agentapp.greeting.listeners;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.data.DataHelper;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.util.AppUtils;

import java.util.List;

public class RequestStoragePermission implements View.OnClickListener {
    private final Select_frame_Image activity;

    public RequestStoragePermission(Select_frame_Image activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        try{
            Dexter.withContext(activity.context)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // Both permissions must be granted; if only one is, nothing is cleared or
                    // shared, and control falls through to the permanent-denial check.
                    if (report.areAllPermissionsGranted()) {
                        // Clear selection borders and close buttons before saving
                        activity.locationLayout.setBackgroundResource(0);
                        activity.emailLayout.setBackgroundResource(0);
                        activity.phoneLayout.setBackgroundResource(0);
                        activity.websiteLayout.setBackgroundResource(0);
                        activity.logoLayout.setBackgroundResource(0);
                        activity.nameLayout.setBackgroundResource(0);
                        activity.locationCloseButton.setVisibility(View.GONE);
                        activity.phoneCloseButton.setVisibility(View.GONE);
                        activity.logoCloseButton.setVisibility(View.GONE);
                        activity.websiteCloseButton.setVisibility(View.GONE);
                        activity.emailCloseButton.setVisibility(View.GONE);
                        activity.nameCloseButton.setVisibility(View.GONE);
                        RelativeLayout relativeLayout = activity.photoEditor.editorLayout;
                        int childCount = relativeLayout.getChildCount();
                        // The guard plus do-while visits indices 0 to childCount-1, and an empty
                        // layout skips the loop. For example, with 3 children it visits 0, 1 and
                        // 2.
                        if (childCount > 0) {
                            int nextIndex = 0;
                            do {
                                int index = nextIndex;
                                nextIndex++;
                                View childAt = activity.photoEditor.editorLayout.getChildAt(index);
                                // Children that lack frmBorder or imgPhotoEditorClose return null
                                // from findViewById and are left unchanged.
                                FrameLayout frameLayout = (FrameLayout) childAt.findViewById(R.id.frmBorder);
                                if (frameLayout != null) {
                                    frameLayout.setBackgroundResource(0);
                                }
                                ImageView imageView = (ImageView) childAt.findViewById(R.id.imgPhotoEditorClose);
                                if (imageView != null) {
                                    imageView.setVisibility(View.GONE);
                                }
                            } while (nextIndex < childCount);
                        }
                        try {
                            // Any exception from sharing goes to AppUtils.showError with an empty
                            // builder and does not escape the permission callback.
                            DataHelper.shareImage(activity.context, "greeting.jpg", activity.rootLayout);
                        } catch (Exception e) {
                            AppUtils.showError(e, AppUtils.newBuilder(""), activity.context, 0);
                        }
                    }
                    // This check does not depend on the grant branch, so a report with one grant
                    // and one permanent denial shares nothing and shows only the settings dialog.
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showSettingsDialog();
                    }
                }

                // The positive button hands control to OpenAppSettingsDialogListener, and the
                // negative button uses the shared no-op listener instance.
                private void showSettingsDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                    builder.setTitle(activity.getString(R.string.dialog_permission_title));
                    builder.setMessage(activity.getString(R.string.dialog_permission_message));
                    builder.setPositiveButton(activity.getString(R.string.go_to_settings), new OpenAppSettingsDialogListener(activity));
                    builder.setNegativeButton(activity.getString(android.R.string.cancel), NoOpDialogCancelListener.INSTANCE);
                    builder.show();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    // Continuing without a rationale lets the system permission prompt appear
                    // again at once.
                    token.continuePermissionRequest();
                }
            }).check();

        } catch (Exception e) {

        }
    }
}
