/*
 * Color picker listener that keeps the borders of the alpha and brightness slide bars matched to
 * the picker's chosen color. Each selection passes the envelope's color to both bars, so the two
 * borders always show the same color.
 */
package agentapp.greeting.listeners;

import articulate.mitra.agentapp.posts.Select_frame_Image;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.skydoves.colorpickerview.sliders.AlphaSlideBar;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;

public class ColorChangeListener implements ColorEnvelopeListener {
    private final AlphaSlideBar alphaBar;
    private final BrightnessSlideBar brightnessBar;

    public ColorChangeListener(Select_frame_Image activity, AlphaSlideBar alphaBar, BrightnessSlideBar brightnessBar) {
        this.alphaBar = alphaBar;
        this.brightnessBar = brightnessBar;
    }

    @Override
    public void onColorSelected(ColorEnvelope colorEnvelope, boolean fromUser) {
        // fromUser is not checked, so a color set from code recolors the borders just as a user's
        // pick does.
        alphaBar.setBorderColor(colorEnvelope.getColor());
        brightnessBar.setBorderColor(colorEnvelope.getColor());
    }
}
