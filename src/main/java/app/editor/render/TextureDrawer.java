/*
 * Draws a 2D texture onto the default framebuffer as one quad sized to keep the texture's aspect
 * ratio. The program, the attribute and uniform locations, the sizes and both FloatBuffers are
 * fields set from outside. updateTextureBuffer must run after the sizes change and before draw, so
 * that the vertex buffer matches them.
 */
package app.editor.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class TextureDrawer {
    public static final float[] VERTEX_COORDS = {-1.f, -1.f, 1.f, -1.f, -1.f, 1.f, 1.f, 1.f};
    /**
     * Texture V runs opposite to vertex Y, so the texture's first row appears at the top of the
     * quad.
     */
    public static final float[] TEXTURE_COORDS = {0.f, 1.f, 1.f, 1.f, 0.f, 0.f, 1.f, 0.f};
    public int program;
    public int textureWidth;
    public int textureHeight;
    public int viewWidth;
    public int viewHeight;
    public int positionAttrib;
    public int textureUniform;
    public int texCoordAttrib;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    // Fits the quad into the view while keeping the texture's aspect ratio
    public final void updateTextureBuffer() {
        if (vertexBuffer != null) {
            float textureRatio = (float) textureWidth / textureHeight;
            float viewRatio = (float) viewWidth / viewHeight;
            float ratioMax = viewRatio / textureRatio;
            float xMax;
            float xMin;
            float yMax;
            float yMin;
            // For example, a 1000x500 texture (ratio 2) in a 1080x1920 view (ratio 0.5625) gives
            // ratioMax 0.28125. Then x spans -1..1 and y spans -0.28125..0.28125, which leaves
            // bars above and below. A ratioMax above 1 narrows x instead.
            if (ratioMax > 1) {
                xMax = 1 / ratioMax;
                xMin = -1 / ratioMax;
                yMax = 1.f;
                yMin = -1.f;
            } else {
                xMax = 1.f;
                xMin = -1.f;
                yMax = ratioMax;
                yMin = -ratioMax;
            }

            float[] coords = {
                    xMin, yMin,
                    xMax, yMin,
                    xMin, yMax,
                    xMax, yMax
            };
            vertexBuffer.put(coords).position(0);
        }
    }

    public final void draw(int textureId) {
        // Binding framebuffer 0 sends this draw to the default framebuffer even if an offscreen
        // target was bound before.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glUseProgram(program);
        GlUtils.checkGlError("glUseProgram");

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GlUtils.checkGlError("glViewport");

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        GlUtils.checkGlError("vertex attribute setup");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GlUtils.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GlUtils.checkGlError("glBindTexture");
        // The sampler uniform is set to unit 0, matching the texture unit activated above.
        GLES20.glUniform1i(textureUniform, 0);

        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        // The opaque black clear fills the area outside the quad, which forms the letterbox bars.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The four strip vertices, in the order bottom-left, bottom-right, top-left, top-right,
        // form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
