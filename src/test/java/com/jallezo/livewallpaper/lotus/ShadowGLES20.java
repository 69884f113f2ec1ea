/*
 * Makes libGDX shader setup succeed without a GL context. Shader and program creation return
 * handle 1, and the status queries write 1 only for compile or link status and 0 for any other
 * name.
 */
package com.jallezo.livewallpaper.lotus;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's GL, which draws nothing here: shaders compile and programs link. */
@Implements(GLES20.class)
public class ShadowGLES20
{
    @Implementation
    protected static int glCreateShader(int type)
    {
        return 1;
    }

    @Implementation
    protected static int glCreateProgram()
    {
        return 1;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params)
    {
        params.put(0, name == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params)
    {
        params.put(0, name == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
