// Test-only: replaces android-all's EGLContextImpl, whose GLImpl is native and can't load on the
// JVM; EGL10's EGL_NO_CONTEXT constant builds one as soon as the backend touches EGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
