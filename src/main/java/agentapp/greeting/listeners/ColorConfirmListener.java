/*
 * Applies the colour chosen in a picker dialog to whichever part of the frame editor is in an edit
 * mode, then closes the dialog. The mode flags on Select_frame_Image are tested in a fixed order:
 * name, primary font, phone, email, website, location. The first flag that is set wins. When none
 * is set, the colour goes to the selected free text layer. Each branch stores the colour in an
 * editor field as well as pushing it to the views, so the value stays on the editor after the
 * dialog is gone. Any exception thrown while applying is swallowed, and the dialog is dismissed in
 * every case.
 */
package agentapp.greeting.listeners;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.view.View;

import app.editor.render.LayerItem;

import articulate.mitra.agentapp.posts.Select_frame_Image;

import com.skydoves.colorpickerview.ColorPickerView;

public class ColorConfirmListener implements View.OnClickListener {
    public final Select_frame_Image frameEditor;
    public final ColorPickerView colorPicker;
    public final AlertDialog dialog;

    public ColorConfirmListener(Select_frame_Image frameEditor, ColorPickerView colorPicker, AlertDialog colorPickerDialog) {
        this.frameEditor = frameEditor;
        this.colorPicker = colorPicker;
        this.dialog = colorPickerDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            int selectedColor = this.colorPicker.getColor();
            // nameColor is written here before any branch runs, so it takes the picked colour
            // whichever mode is active.
            this.frameEditor.nameColor = selectedColor;

            if (this.frameEditor.isNameMode) {
                this.frameEditor.nameColor = this.colorPicker.getColor();
                this.frameEditor.nameText.setTextColor(this.frameEditor.nameColor);
            } else if (this.frameEditor.isPrimaryFontMode) {
                int color = this.colorPicker.getColor();
                // Primary font colouring is handed to a static helper on the editor, which
                // receives both the editor and the colour.
                Select_frame_Image.applySelectedColor(this.frameEditor, color);
            } else if (this.frameEditor.isPhoneMode) {
                this.frameEditor.spareIntS = this.colorPicker.getColor();
                // Only frame types 0, 6, 14 and 15 also recolour phoneNumberText, while phoneText
                // below is recoloured for every frame type.
                if (this.frameEditor.selectedFrameType == 0) {
                    this.frameEditor.phoneNumberText.setTextColor(this.frameEditor.spareIntS);
                }
                if (this.frameEditor.selectedFrameType == 6) {
                    this.frameEditor.phoneNumberText.setTextColor(this.frameEditor.spareIntS);
                }
                if (this.frameEditor.selectedFrameType == 14) {
                    this.frameEditor.phoneNumberText.setTextColor(this.frameEditor.spareIntS);
                }

                if (this.frameEditor.selectedFrameType == 15) {
                    this.frameEditor.phoneNumberText.setTextColor(this.frameEditor.spareIntS);
                }
                this.frameEditor.phoneText.setTextColor(this.frameEditor.spareIntS);
                // phonePrimaryIcon is tinted only on frame types 14 and 15, whereas framePhoneIcon
                // is tinted on every type above 13.
                if (this.frameEditor.selectedFrameType == 14) {
                    this.frameEditor.phonePrimaryIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntS));
                }
                if (this.frameEditor.selectedFrameType == 15) {
                    this.frameEditor.phonePrimaryIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntS));
                }

                if (this.frameEditor.selectedFrameType > 13) {
                    this.frameEditor.framePhoneIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntS));
                }
            } else if (this.frameEditor.isEmailMode) {
                this.frameEditor.spareIntT = this.colorPicker.getColor();
                this.frameEditor.emailText.setTextColor(this.frameEditor.spareIntT);
                // For frame types above 13 the matching icon's background tint follows the text
                // colour; the website and location branches below do the same.
                if (this.frameEditor.selectedFrameType > 13) {
                    this.frameEditor.frameEmailIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntT));
                }
            } else if (this.frameEditor.isWebsiteMode) {
                this.frameEditor.spareIntU = this.colorPicker.getColor();
                this.frameEditor.websiteText.setTextColor(this.frameEditor.spareIntU);
                if (this.frameEditor.selectedFrameType > 13) {
                    this.frameEditor.frameWebsiteIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntU));
                }
            } else if (this.frameEditor.isLocationMode) {
                this.frameEditor.spareIntV = this.colorPicker.getColor();
                this.frameEditor.locationText.setTextColor(this.frameEditor.spareIntV);
                if (this.frameEditor.selectedFrameType > 13) {
                    this.frameEditor.frameAddressIcon.setBackgroundTintList(ColorStateList.valueOf(this.frameEditor.spareIntV));
                }
            } else {
                // With no mode set, the colour goes to free text: the active view is redrawn first
                // with defaultTypeface and customText, and then the list entry is updated.
                this.frameEditor.textColor = this.colorPicker.getColor();
                if (this.frameEditor.activeTextView != null) {
                    this.frameEditor.photoEditor.updateTextView(this.frameEditor.activeTextView, this.frameEditor.defaultTypeface, this.frameEditor.customText, this.frameEditor.textColor);
                }
                // Only the entry at selectedViewIndex is replaced, by a new LayerItem that keeps
                // its view, text and style and takes the new colour. That view becomes
                // activeTextView and is redrawn with a null typeface. An index outside the list
                // leaves everything unchanged.
                for (int i = 0; i < this.frameEditor.colorTextItems.size(); i++) {
                    if (i == this.frameEditor.selectedViewIndex) {
                        this.frameEditor.activeTextView = this.frameEditor.colorTextItems.get(i).view;
                        LayerItem layerItem = new LayerItem(this.frameEditor.colorTextItems.get(i).view, this.frameEditor.colorTextItems.get(i).text, this.frameEditor.colorTextItems.get(i).style, this.frameEditor.textColor);

                        this.frameEditor.colorTextItems.set(i, layerItem);
                        if (this.frameEditor.activeTextView != null) {
                            this.frameEditor.photoEditor.updateTextView(this.frameEditor.activeTextView, null, this.frameEditor.colorTextItems.get(i).text, this.frameEditor.colorTextItems.get(i).color);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Runs after the try block, so the dialog closes even when applying the colour failed.
        this.dialog.dismiss();
    }
}
