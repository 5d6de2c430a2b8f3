/*
 * Runs on its own thread to read the GPU vendor and renderer strings through a throwaway EGL
 * context and stores them in a shared GpuInfo. The caller waits on the latch. The latch is
 * released once the strings are stored and the context and surface are destroyed. The thread then
 * sleeps before ending: 500 ms for two listed vendor and renderer pairs, 150 ms otherwise.
 */
package com.pelvalia.util;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Gather GL info using a temporary GL context & surface
 */
class GlInfoProbe implements Runnable {

    /**
     * Result holder shared with the caller; it also picks the EGL config.
     */
    final GpuInfo info;
    final CountDownLatch latch;

    GlInfoProbe(GpuInfo info, CountDownLatch latch) {
        this.info = info;
        this.latch = latch;
    }

    @Override
    @SuppressLint({"InlinedApi"})
    public void run() {

        // Receives the EGL major and minor version from eglInitialize; the values are not read
        // afterwards.
        int[] version = new int[2];

        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        egl.eglInitialize(dpy, version);

        EGLConfig config = info.chooseConfig(egl, dpy);

        EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
                new int[] {
            0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, 2, EGL10.EGL_NONE });

        // A 16 by 16 pbuffer gives the context an offscreen surface, because the GLES20 string
        // queries need a current context.
        EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, new int[] { EGL10.EGL_WIDTH, 16,
            EGL10.EGL_HEIGHT, 16, EGL10.EGL_NONE });

        egl.eglMakeCurrent(dpy, surf, surf, ctx);

        info.vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        info.renderer = GLES20.glGetString(GLES20.GL_RENDERER);

        egl.eglDestroySurface(dpy, surf);
        egl.eglDestroyContext(dpy, ctx);

        // let the waiting caller continue
        latch.countDown();

        // wait before returning, longer on some GPUs
        int pause = 150; // millis, default

        if ("Hisilicon Technologies".equals(info.vendor)) {
            if ("Immersion.16".equals(info.renderer)) {
                pause = 500;
            }

        } else if ("Vivante Corporation".equals(info.vendor)) {
            if ("Vivante GC4000".equals(info.renderer)) {
                pause = 500;
            }
        }

        try {
            Thread.sleep(pause);
        } catch (InterruptedException e) {
        }
    }

}
