// Stand-in for the pes Material Color Picker dialog (the library is not served): three sliders set
// red, green and blue over a preview of the colour (layout colorpicker_dialog). The caller reads
// the colour from the getters when the okColorButton is pressed and dismisses the dialog itself.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import articulate.mitra.agentapp.R;

public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {
    private int red, green, blue;
    private View preview;

    /**
     * Values are kept as given; the library's picker turns a value outside 0 to 255 into 0, but
     * here such a value goes unchecked into Color.rgb.
     */
    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.colorpicker_dialog);
        preview = findViewById(R.id.colorPickerPreview);
        bind(R.id.colorPickerRed, red);
        bind(R.id.colorPickerGreen, green);
        bind(R.id.colorPickerBlue, blue);
        preview.setBackgroundColor(getColor());
    }

    private void bind(int id, int value) {
        SeekBar bar = findViewById(id);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar.getId() == R.id.colorPickerRed) {
            red = progress;
        } else if (bar.getId() == R.id.colorPickerGreen) {
            green = progress;
        } else {
            blue = progress;
        }
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    /** The chosen colour, opaque. */
    public int getColor() {
        return Color.rgb(red, green, blue);
    }
}
