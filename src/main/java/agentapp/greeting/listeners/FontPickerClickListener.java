/*
 * Click handler that refills the activity's shared font list with a fixed set of font resources
 * and shows them in a RecyclerView inside a custom dialog. The list, the adapter and the dialog
 * are all stored back on the activity (fontItems, fontLoader, colorDialog) rather than kept
 * locally. The close icon inside the dialog gets a DismissDialogOnClick bound to the same
 * activity.
 */
package agentapp.greeting.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.posts.Select_frame_Image;

import app.editor.render.FontAdapter;
import app.editor.render.FontTypeList;

import java.util.Objects;

/**
 * Build and show the font-picker dialog.
 */
public class FontPickerClickListener implements View.OnClickListener {

    /**
     * Activity that owns the font list, adapter and dialog fields, and also serves as the context
     * for the dialog builder and the layout inflater.
     */
    public final Select_frame_Image image;

    public FontPickerClickListener(Select_frame_Image image) {
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        // Clearing first stops repeated clicks from appending the 22 fonts again; the order of the
        // adds below is the order handed to the adapter.
        image.fontItems.clear();
        image.fontItems.add(new FontTypeList(R.font.audiowide_regular));
        image.fontItems.add(new FontTypeList(R.font.cronos));
        image.fontItems.add(new FontTypeList(R.font.dosis));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_bold));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_boldoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_demibold));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_demiboldoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_extrabold));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_extraboldoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_heavy));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_heavyoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_light));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_lightoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_medium));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_mediumoblique));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_regular));
        image.fontItems.add(new FontTypeList(R.font.greycliffcf_regularoblique));
        image.fontItems.add(new FontTypeList(R.font.lato_bold));
        image.fontItems.add(new FontTypeList(R.font.lato_bolditalic));
        image.fontItems.add(new FontTypeList(R.font.lato_medium));
        image.fontItems.add(new FontTypeList(R.font.lato_medium_italic));
        image.fontItems.add(new FontTypeList(R.font.ubuntu));
        // Set to the same sample string that is passed to the adapter below.
        image.secondaryText = "Agent App";

        Objects.requireNonNull(image);
        try{
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(image, R.style.CustomAlertDialog);
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied; the builder takes the view as it is.
            View colorLayout = image.getLayoutInflater().inflate(R.layout.layout_font_type, null);
            alertDialogBuilderUserInput.setView(colorLayout);
            alertDialogBuilderUserInput.setCancelable(true);
            RecyclerView rcvFontType = colorLayout.findViewById(R.id.rcvFontType);
            // The cast throws if ib_cancel in the layout is some other view type, and that
            // exception lands in the catch, so no dialog is shown.
            ImageView ib_cancel = (AppCompatImageView) colorLayout.findViewById(R.id.ib_cancel);
            // A new adapter is built on every click over the list just rebuilt.
            image.fontLoader = new FontAdapter(image, image.fontItems, "Agent App");
            rcvFontType.setAdapter(image.fontLoader);
            ib_cancel.setOnClickListener(new DismissDialogOnClick(image));
            // Each click overwrites colorDialog with the newly created dialog.
            image.colorDialog = alertDialogBuilderUserInput.create();
            image.colorDialog.show();
        }
        catch (Exception e){

        }
    }
}
