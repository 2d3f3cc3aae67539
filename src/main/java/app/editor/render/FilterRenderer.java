/*
 * A GLSurfaceView renderer that uploads the source bitmap into one texture, runs the selected
 * media effect into a second texture on each frame, and draws whichever texture holds the result
 * with a pass-through shader program. Setters run on the UI thread and only store volatile fields
 * and request a render; all GL work happens on the GL thread in the Renderer callbacks.
 * onSurfaceCreated must run before any frame, because it builds the program, buffers, texture
 * names and EffectContext that onDrawFrame uses. The sourceChanged flag limits the texture upload
 * to times when the bitmap changes or the surface is recreated.
 */
package app.editor.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the source bitmap on its GL view through the chosen filter (an android.media.effect
 * effect), fitted to the view by TextureDrawer. The view is shown only while a filter other than
 * NONE is set.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {

    /**
     * Pass-through vertex shader: positions arrive already in clip space, and texture coordinates
     * are passed on unchanged.
     */
    public static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texcoord = a_texcoord;\n"
            + "}\n";
    /**
     * The fragment shader samples the bound texture with no colour change; all filtering comes
     * from the effect, not from this shader.
     */
    public static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_sampler;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
            + "}\n";

    public final GLSurfaceView host;
    public final TextureDrawer drawer = new TextureDrawer();
    /**
     * Texture 0 holds the uploaded bitmap and texture 1 receives the effect output; both names
     * come from glGenTextures in onSurfaceCreated.
     */
    public final int[] textures = new int[2];
    /**
     * Bound to the GL context that is current in onSurfaceCreated; every effect is made from its
     * factory, so it is null until the first surface exists.
     */
    public EffectContext effectContext;
    /**
     * These volatile fields are written on the UI thread and read on the GL thread.
     */
    public volatile Bitmap sourceBitmap;
    public volatile FilterType filterType = FilterType.NONE;
    /**
     * Raised by setSourceBitmap and onSurfaceCreated, and cleared by onDrawFrame when it uploads.
     */
    public volatile boolean sourceChanged;

    public FilterRenderer(GLSurfaceView host) {
        this.host = host;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // The flag is raised before requestRender, so the frame that request triggers uploads the
        // new bitmap.
        sourceChanged = true;
        host.requestRender();
    }

    public void setFilterEffect(FilterType type) {
        filterType = type;
        // Only NONE hides the view; every other type shows it and redraws with the new effect.
        host.setVisibility(type == FilterType.NONE ? View.GONE : View.VISIBLE);
        host.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time a new surface and context are made, so all GL objects
        // are rebuilt here.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, GlUtils.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, GlUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GlUtils.checkGlError("glLinkProgram");
        drawer.program = program;
        // Locations are looked up by the names used in the shader sources above, so renaming one
        // means renaming the other to match.
        drawer.positionAttrib = GLES20.glGetAttribLocation(program, "a_position");
        drawer.texCoordAttrib = GLES20.glGetAttribLocation(program, "a_texcoord");
        drawer.textureUniform = GLES20.glGetUniformLocation(program, "tex_sampler");
        drawer.vertexBuffer = floatBuffer(TextureDrawer.VERTEX_COORDS);
        drawer.textureBuffer = floatBuffer(TextureDrawer.TEXTURE_COORDS);
        GLES20.glGenTextures(2, textures, 0);
        // Must be created while the GL context is current, which is why it is made here and not in
        // the constructor.
        effectContext = EffectContext.createWithCurrentGlContext();
        // A new context has lost the old texture contents, so the bitmap has to be uploaded again
        // on the next frame.
        sourceChanged = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The view size is stored for TextureDrawer's fitting; the coordinates are only recomputed
        // once a bitmap has given the texture a size.
        drawer.viewWidth = width;
        drawer.viewHeight = height;
        if (drawer.textureWidth > 0) {
            drawer.updateTextureBuffer();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Read into a local once, so a concurrent setSourceBitmap can't swap the bitmap partway
        // through this frame.
        Bitmap bitmap = sourceBitmap;
        // With no bitmap, or a recycled one, this frame draws nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (sourceChanged) {
            // Cleared before the upload, so a bitmap set during the upload raises the flag again
            // for the next frame.
            sourceChanged = false;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Uploads the whole bitmap at mip level 0 in the bitmap's own format.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            setTextureParameters();
            // The texture size drives both the effect's output size and the fitting done by
            // updateTextureBuffer.
            drawer.textureWidth = bitmap.getWidth();
            drawer.textureHeight = bitmap.getHeight();
            drawer.updateTextureBuffer();
        }
        int shown = textures[0];
        // A new effect is made and released on every frame, so a changed filterType takes hold on
        // the next render with no cached state to reset.
        Effect effect = createEffect(filterType);
        if (effect != null) {
            // The effect writes into the second texture, which then gets drawn.
            effect.apply(textures[0], drawer.textureWidth, drawer.textureHeight, textures[1]);
            effect.release();
            shown = textures[1];
        }
        drawer.draw(shown);
    }

    /**
     * Maps a filter type to a configured effect from the current EffectContext; NONE and any
     * unlisted type fall to default and return null, and the source texture is then drawn as it
     * is. Must run on the GL thread after onSurfaceCreated.
     */
    public Effect createEffect(FilterType type) {
        EffectFactory factory = effectContext.getFactory();
        Effect effect;
        switch (type) {
            case AUTO_FIX:
                effect = factory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                effect.setParameter("scale", 0.5f);
                return effect;
            case BLACK_WHITE:
                effect = factory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                effect.setParameter("black", .1f);
                effect.setParameter("white", .7f);
                return effect;
            case BRIGHTNESS:
                effect = factory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                effect.setParameter("brightness", 2.0f);
                return effect;
            case CONTRAST:
                effect = factory.createEffect(EffectFactory.EFFECT_CONTRAST);
                effect.setParameter("contrast", 1.4f);
                return effect;
            case CROSS_PROCESS:
                return factory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
            case DOCUMENTARY:
                return factory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
            case DUE_TONE:
                effect = factory.createEffect(EffectFactory.EFFECT_DUOTONE);
                effect.setParameter("first_color", Color.YELLOW);
                effect.setParameter("second_color", Color.DKGRAY);
                return effect;
            case FILL_LIGHT:
                effect = factory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                effect.setParameter("strength", .8f);
                return effect;
            case FISH_EYE:
                effect = factory.createEffect(EffectFactory.EFFECT_FISHEYE);
                effect.setParameter("scale", .5f);
                return effect;
            case FLIP_VERTICAL:
                effect = factory.createEffect(EffectFactory.EFFECT_FLIP);
                effect.setParameter("vertical", true);
                return effect;
            case FLIP_HORIZONTAL:
                effect = factory.createEffect(EffectFactory.EFFECT_FLIP);
                effect.setParameter("horizontal", true);
                return effect;
            case GRAIN:
                effect = factory.createEffect(EffectFactory.EFFECT_GRAIN);
                effect.setParameter("strength", 1.0f);
                return effect;
            case GRAY_SCALE:
                return factory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
            case LOMISH:
                return factory.createEffect(EffectFactory.EFFECT_LOMOISH);
            case NEGATIVE:
                return factory.createEffect(EffectFactory.EFFECT_NEGATIVE);
            case POSTERIZE:
                return factory.createEffect(EffectFactory.EFFECT_POSTERIZE);
            case ROTATE:
                effect = factory.createEffect(EffectFactory.EFFECT_ROTATE);
                // The rotate effect takes an integer angle in degrees, so 180 turns the image
                // upside down.
                effect.setParameter("angle", 180);
                return effect;
            case SATURATE:
                effect = factory.createEffect(EffectFactory.EFFECT_SATURATE);
                effect.setParameter("scale", .5f);
                return effect;
            case SEPIA:
                return factory.createEffect(EffectFactory.EFFECT_SEPIA);
            case SHARPEN:
                return factory.createEffect(EffectFactory.EFFECT_SHARPEN);
            case TEMPERATURE:
                effect = factory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                effect.setParameter("scale", .9f);
                return effect;
            case TINT:
                effect = factory.createEffect(EffectFactory.EFFECT_TINT);
                effect.setParameter("tint", Color.MAGENTA);
                return effect;
            case VIGNETTE:
                effect = factory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                effect.setParameter("scale", .5f);
                return effect;
            default:
                return null;
        }
    }

    /**
     * A direct buffer in native byte order, as glVertexAttribPointer needs, at 4 bytes per float,
     * so 8 floats take 32 bytes. The position goes back to 0 so GL reads from the first value.
     */
    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Applies to whichever texture is bound, so it must follow glBindTexture. Linear filtering
     * without mipmaps and clamped edges also lets GLES 2.0 sample textures whose sides are not
     * powers of two.
     */
    public static void setTextureParameters() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}
