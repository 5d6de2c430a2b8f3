/*
 * Creates OpenGL ES 2.0 EGL contexts, each sharing objects with the most recently created live
 * context. It tracks the live contexts, so the share source moves on when contexts are destroyed
 * and resets once none remain.
 */
package com.pelvalia.util;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SharedEglContextFactory implements GLSurfaceView.EGLContextFactory {

    private static final String TAG = SharedEglContextFactory.class.getSimpleName();
    private int contextCount = 0;
    private EGLContext sharedContext;
    private final List<EGLContext> liveContexts = new ArrayList<EGLContext>();
    private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        Log.d(TAG, "createContext: sharedContext = "+sharedContext);
        // We require OpenGL ES 2.0
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };

        // The first context shares with nothing. Each later one shares with the current
        // sharedContext and then becomes the new one.
        sharedContext = egl.eglCreateContext(display, eglConfig, sharedContext != null ? sharedContext : EGL10.EGL_NO_CONTEXT, attrib_list);

        // Count create contexts.
        contextCount++;
        liveContexts.add(sharedContext);

        return sharedContext;
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        Log.d(TAG, "destroyContext");
    	
        if (!egl.eglDestroyContext(display, context)) {
            Log.e(TAG, "display: " + display + " context: " + context);
        }

        // Drop the shared context once the last context is destroyed.
        contextCount--;
        liveContexts.remove(context);
        // If the destroyed context was the share source, the newest remaining context takes over.
        // For example, after creating A, B and C and destroying C, B becomes the source.
        if (context == sharedContext) {
            sharedContext = liveContexts.isEmpty() ? null : liveContexts.get(liveContexts.size() - 1);
        }
        if (contextCount == 0) {
            sharedContext = null;
        }
    }
}
