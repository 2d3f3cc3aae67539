/*
 * Helpers that turn OpenGL ES 2.0 failures into RuntimeExceptions.
 */
package app.editor.render;

import android.opengl.GLES20;

public final class GlUtils {
    public static final int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // If glCreateShader returns 0, that 0 is returned without compiling or throwing, so
        // callers must treat 0 as failure.
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shader);
                // The info log is read into the message before the failed shader is deleted.
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Could not compile shader " + type + ":" + info);
            }
        }
        return shader;
    }

    public static final void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
