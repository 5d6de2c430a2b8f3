/*
 * Stand-in for the AR engine's shader manager: the OpenGL ES shader programs that draw the scene's
 * renderables live on the GPU, which the JVM here (Robolectric, where GLES20 calls are no-ops)
 * doesn't have. It only stands for the rendering context that renderables are made for.
 */
package com.pelvalia.core.rendering.opengl.shaders;

/**
 * The shader programs shared by the renderables of one rendering context.
 */
public class GenericShaderManager {

    public GenericShaderManager() {
    }
}
