/*
 * Runs an OpenGL ES render loop for a TextureView on a dedicated thread, one per view. The view is
 * its own SurfaceTextureListener and forwards texture creation, size changes and destruction to
 * its GLThread. That thread keeps its shared state under the single static threadManager lock and
 * sleeps on it until there is an event, a lost surface or a frame to draw. The EGL display,
 * context and surface are created lazily by makeCurrent and torn down by releaseEgl, both on the
 * GL thread. setEGLContextClientVersion must come before setRenderer, which starts the thread, and
 * detaching stops the thread and waits for it.
 */
package com.dorbevo.sigma.player.coreView;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A TextureView that renders with OpenGL ES on its own thread, in the manner of GLSurfaceView.
 * The renderer is called on that thread: onSurfaceCreated once an EGL context and surface exist,
 * onSurfaceChanged when the size is new, onDrawFrame for each frame. In render mode 0 a frame is
 * drawn only when asked for (requestRender, or frameAvailable set under threadManager); in mode 1
 * frames are drawn continuously.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";

    /**
     * setRenderMode rejects any value other than these two.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    /** The lock every GL thread and its callers share; notifyAll on it wakes the threads. */
    public static final ThreadManager threadManager = new ThreadManager();

    /**
     * After a lost surface the EGL state is rebuilt, so onSurfaceCreated can run again on the same
     * thread, and onSurfaceChanged always follows it.
     */
    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onDrawFrame();
    }

    /**
     * Null until setRenderer; a new thread replaces it each time a detached view is attached
     * again.
     */
    public GLThread glThread;
    private Renderer renderer;
    /**
     * Read by the thread when it creates its context. A value of 3 or more asks for an ES3-capable
     * config, and anything lower asks for ES2.
     */
    private int eglContextClientVersion = 2;
    /**
     * Set on detach and cleared on attach; it tells onAttachedToWindow that the old thread has
     * exited.
     */
    private boolean detached;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the thread never learns of a texture and draws nothing.
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        checkRenderThreadState();
        eglContextClientVersion = version;
    }

    /**
     * Allowed once per view. The thread starts at once but only draws after a texture of non-zero
     * size arrives. It holds the view weakly, so a collected view ends the loop.
     */
    public void setRenderer(Renderer renderer) {
        checkRenderThreadState();
        this.renderer = renderer;
        glThread = new GLThread(new WeakReference<>(this));
        glThread.start();
    }

    public void setRenderMode(int renderMode) {
        if (glThread == null) {
            throw new IllegalStateException("setRenderer has not been called for this view.");
        }
        glThread.setRenderMode(renderMode);
    }

    public int getRenderMode() {
        if (glThread == null) {
            throw new IllegalStateException("setRenderer has not been called for this view.");
        }
        return glThread.getRenderMode();
    }

    /**
     * Unlike setRenderMode and queueEvent, this quietly does nothing before setRenderer.
     */
    public void requestRender() {
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    /** Runs the runnable on the GL thread, before its next frame. */
    public void queueEvent(Runnable r) {
        if (glThread == null) {
            throw new IllegalStateException("setRenderer has not been called for this view.");
        }
        glThread.queueEvent(r);
    }

    private void checkRenderThreadState() {
        if (glThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // surfaceCreated marks the size as changed, so the first frame on this texture calls
        // onSurfaceChanged with these dimensions.
        if (glThread != null) {
            glThread.surfaceCreated(surface);
            glThread.onWindowResize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.onWindowResize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Blocks the UI thread until the GL thread has dropped its EGL surface. Returning true
        // lets TextureView release the texture itself.
        if (glThread != null) {
            glThread.surfaceDestroyed();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view detached earlier lost its thread; a new one starts with the same render mode.
        if (detached && renderer != null) {
            // The exited thread object still holds its last mode, so the mode carries over; with
            // no thread the default is continuous.
            int renderMode = glThread != null ? glThread.getRenderMode() : RENDERMODE_CONTINUOUSLY;
            glThread = new GLThread(new WeakReference<>(this));
            glThread.setRenderMode(renderMode);
            glThread.start();
            SurfaceTexture surface = getSurfaceTexture();
            // When the texture is already available, it is handed over directly with the view's
            // current size instead of waiting for onSurfaceTextureAvailable.
            if (isAvailable() && surface != null) {
                glThread.surfaceCreated(surface);
                glThread.onWindowResize(getWidth(), getHeight());
            }
        }
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            // Blocks until the thread has ended and released its EGL state.
            glThread.requestExitAndWait();
        }
        detached = true;
        super.onDetachedFromWindow();
    }

    /** The shared lock; a thread that ends marks itself exited here and wakes its waiters. */
    public static class ThreadManager {
        synchronized void threadExiting(GLThread thread) {
            thread.exited = true;
            notifyAll();
        }
    }

    /**
     * Every field below except the EGL handles is read and written under threadManager. The EGL
     * handles are touched only on this thread.
     */
    public static class GLThread extends Thread {
        /** Set with notifyAll under threadManager to have one more frame drawn. */
        public boolean frameAvailable = true;
        /** Runnables to run on this thread; add them under threadManager and notifyAll. */
        public final ArrayList<Runnable> eventQueue = new ArrayList<>();

        private final WeakReference<GLTextureView> viewRef;
        private boolean shouldExit;
        /**
         * Set by threadExiting after EGL has been released; the waits in surfaceDestroyed and
         * requestExitAndWait stop on it.
         */
        boolean exited;
        private boolean hasSurface;
        /**
         * True from the moment the thread takes a surface to draw until it releases EGL after
         * losing that surface; surfaceDestroyed waits for it to clear.
         */
        private boolean surfaceInUse;
        private SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Starts true so that the first frame calls onSurfaceChanged.
         */
        private boolean sizeChanged = true;
        private int renderMode = RENDERMODE_CONTINUOUSLY;

        private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLConfig eglConfig;
        private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

        GLThread(WeakReference<GLTextureView> viewRef) {
            super("GLThread");
            this.viewRef = viewRef;
        }

        @Override
        public void run() {
            // The id makes each view's thread distinguishable in logs and thread dumps.
            setName("GLThread " + getId());
            try {
                // An InterruptedException from a wait ends the loop silently, and any
                // RuntimeException, including one thrown by the renderer, is logged. In both cases
                // the finally block releases EGL, clears surfaceInUse and marks the thread exited,
                // so blocked callers wake up.
                guardedRun();
            } catch (InterruptedException e) {
                // Exits quietly.
            } catch (RuntimeException e) {
                Log.e(TAG, "GL thread stopped", e);
            } finally {
                releaseEgl();
                synchronized (threadManager) {
                    surfaceInUse = false;
                }
                threadManager.threadExiting(this);
            }
        }

        private void guardedRun() throws InterruptedException {
            // Local to this loop, so every new thread starts by calling onSurfaceCreated.
            boolean surfaceCreatedCalled = false;
            while (true) {
                Runnable event = null;
                boolean lostSurface = false;
                boolean sizeChangedNow = false;
                SurfaceTexture surface = null;
                int w = 0;
                int h = 0;
                // Under the lock the checks run in a fixed order: exit, then one queued event,
                // then a lost surface, then a frame; if none matches, the thread waits for a
                // notifyAll. For example, in mode 0 after the first frame, with no request and no
                // size change, nothing matches and the thread sleeps until requestRender sets
                // frameAvailable.
                synchronized (threadManager) {
                    while (true) {
                        if (shouldExit) {
                            return;
                        }
                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        // The texture is gone, but the EGL surface made from it still exists.
                        if (!hasSurface && surfaceInUse) {
                            lostSurface = true;
                            break;
                        }
                        // A zero width or height keeps the thread waiting even when it has a
                        // surface.
                        if (hasSurface && width > 0 && height > 0
                                && (frameAvailable || sizeChanged || !surfaceCreatedCalled
                                || renderMode == RENDERMODE_CONTINUOUSLY)) {
                            // The values are copied under the lock, so the frame below works on
                            // one consistent set while callers keep changing the fields.
                            surface = surfaceTexture;
                            w = width;
                            h = height;
                            sizeChangedNow = sizeChanged;
                            sizeChanged = false;
                            // Because frameAvailable is cleared here, several requestRender calls
                            // before a frame yield a single frame.
                            frameAvailable = false;
                            surfaceInUse = true;
                            break;
                        }
                        threadManager.wait();
                    }
                }

                if (event != null) {
                    // Events run outside the lock, one per pass, ahead of any frame. GL calls in
                    // them find a current context only if a frame has been drawn since the last
                    // surface loss.
                    event.run();
                    continue;
                }

                if (lostSurface) {
                    // The texture goes away with its EGL state; the renderer rebuilds on the next
                    // surface.
                    releaseEgl();
                    // Forces onSurfaceCreated and onSurfaceChanged on the next surface, since the
                    // old context and its GL objects are gone.
                    surfaceCreatedCalled = false;
                    synchronized (threadManager) {
                        surfaceInUse = false;
                        // Wakes a surfaceDestroyed caller that is waiting for surfaceInUse to
                        // clear.
                        threadManager.notifyAll();
                    }
                    continue;
                }

                GLTextureView view = viewRef.get();
                // A collected view or a missing renderer ends the thread, and the finally block in
                // run releases EGL.
                if (view == null || view.renderer == null) {
                    return;
                }
                // An EGL failure also ends the thread. The view starts a new one only when it is
                // attached again after a detach.
                if (!makeCurrent(surface, view.eglContextClientVersion)) {
                    return;
                }
                // On a new context the order is onSurfaceCreated, then onSurfaceChanged even if
                // the size did not change, then onDrawFrame.
                if (!surfaceCreatedCalled) {
                    view.renderer.onSurfaceCreated();
                    surfaceCreatedCalled = true;
                    sizeChangedNow = true;
                }
                if (sizeChangedNow) {
                    view.renderer.onSurfaceChanged(w, h);
                }
                view.renderer.onDrawFrame();
                // A failed swap is only logged, and the loop carries on with the next frame.
                if (!EGL14.eglSwapBuffers(eglDisplay, eglSurface)) {
                    Log.w(TAG, "eglSwapBuffers failed: " + EGL14.eglGetError());
                }
            }
        }

        /** Creates what EGL state is missing and makes it current; false when EGL refuses. */
        private boolean makeCurrent(SurfaceTexture surface, int clientVersion) {
            // Each piece is created only when it is missing, so on later frames this just rebinds
            // the existing surface and context.
            if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
                eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                // eglInitialize writes the major version into version[0] and the minor version
                // into version[1].
                if (eglDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                    Log.e(TAG, "eglInitialize failed");
                    eglDisplay = EGL14.EGL_NO_DISPLAY;
                    return false;
                }
            }
            if (eglContext == EGL14.EGL_NO_CONTEXT) {
                int renderableType = clientVersion >= 3 ? 0x40 /* EGL_OPENGL_ES3_BIT_KHR */ : EGL14.EGL_OPENGL_ES2_BIT;
                int[] attribs = {
                        EGL14.EGL_RED_SIZE, 8,
                        EGL14.EGL_GREEN_SIZE, 8,
                        EGL14.EGL_BLUE_SIZE, 8,
                        EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, renderableType,
                        EGL14.EGL_NONE
                };
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                // Asks for at most one config with 8 bits per RGBA channel. If none is found, the
                // frame fails and the thread ends.
                if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                    Log.e(TAG, "eglChooseConfig found no config");
                    return false;
                }
                eglConfig = configs[0];
                // The view's client version, 2 by default, selects the GLES version of the
                // context.
                int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
                eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
                if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
                    Log.e(TAG, "eglCreateContext failed: " + EGL14.eglGetError());
                    eglContext = EGL14.EGL_NO_CONTEXT;
                    return false;
                }
            }
            if (eglSurface == EGL14.EGL_NO_SURFACE) {
                // The window surface is built on the SurfaceTexture taken under the lock for this
                // frame.
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
                if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                    Log.e(TAG, "eglCreateWindowSurface failed: " + EGL14.eglGetError());
                    eglSurface = EGL14.EGL_NO_SURFACE;
                    return false;
                }
            }
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
                Log.e(TAG, "eglMakeCurrent failed: " + EGL14.eglGetError());
                return false;
            }
            return true;
        }

        private void releaseEgl() {
            // Unbinds before destroying and then terminates the display, so every handle returns
            // to its EGL_NO_ value. A display that was never initialised means there is nothing to
            // release.
            if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
                return;
            }
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglDisplay, eglSurface);
                eglSurface = EGL14.EGL_NO_SURFACE;
            }
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
                eglContext = EGL14.EGL_NO_CONTEXT;
            }
            EGL14.eglTerminate(eglDisplay);
            eglDisplay = EGL14.EGL_NO_DISPLAY;
        }

        public void setRenderMode(int mode) {
            // Only 0 or 1 is accepted, and notifyAll lets a switch to continuous mode start
            // drawing without a request.
            if (mode < RENDERMODE_WHEN_DIRTY || mode > RENDERMODE_CONTINUOUSLY) {
                throw new IllegalArgumentException("renderMode");
            }
            synchronized (threadManager) {
                renderMode = mode;
                threadManager.notifyAll();
            }
        }

        public int getRenderMode() {
            synchronized (threadManager) {
                return renderMode;
            }
        }

        public void requestRender() {
            synchronized (threadManager) {
                frameAvailable = true;
                threadManager.notifyAll();
            }
        }

        public void queueEvent(Runnable r) {
            // Events run in the order they were added, all before the next frame, since the loop
            // takes one per pass until the queue is empty.
            if (r == null) {
                throw new IllegalArgumentException("r must not be null");
            }
            synchronized (threadManager) {
                eventQueue.add(r);
                threadManager.notifyAll();
            }
        }

        void surfaceCreated(SurfaceTexture surface) {
            synchronized (threadManager) {
                surfaceTexture = surface;
                hasSurface = true;
                // Forces onSurfaceChanged for the new texture even if its size matches the old
                // one.
                sizeChanged = true;
                threadManager.notifyAll();
            }
        }

        /** Waits until this thread has let go of the surface, so the texture can be released. */
        void surfaceDestroyed() {
            synchronized (threadManager) {
                hasSurface = false;
                surfaceTexture = null;
                threadManager.notifyAll();
                // The wait ends when the thread clears surfaceInUse after losing the surface, or
                // when it exits. A call on the GL thread itself does not wait, because nothing
                // could release it. An interrupt restores the flag and returns early.
                while (surfaceInUse && !exited && Thread.currentThread() != this) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        /**
         * Schedules onSurfaceChanged for the next frame; a zero size stops drawing until a
         * positive size arrives.
         */
        void onWindowResize(int w, int h) {
            synchronized (threadManager) {
                width = w;
                height = h;
                sizeChanged = true;
                threadManager.notifyAll();
            }
        }

        /**
         * The flag is checked only while the thread waits under the lock, so a frame or event in
         * progress finishes before the thread exits.
         */
        void requestExitAndWait() {
            synchronized (threadManager) {
                shouldExit = true;
                threadManager.notifyAll();
                // Returns once threadExiting marks the thread exited. On the GL thread itself, or
                // after an interrupt, it returns without waiting.
                while (!exited && Thread.currentThread() != this) {
                    try {
                        threadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }
}
