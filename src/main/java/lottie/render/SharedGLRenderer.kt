/*
 * Runs one shared EGL context, backed by a 1x1 pbuffer, on its own HandlerThread, and drives
 * registered animations from that thread's Choreographer. Setup is posted from init, so the EGL
 * handles and choreographer stay empty until that message runs. EGL binding is per thread, so
 * makeCurrent only affects its calling thread. scheduleFrames starts the loop, each frame reposts
 * itself while any animation is active, and destroy tears everything down on the GL thread.
 */
package lottie.render

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.HandlerThread
import android.view.Choreographer
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation

internal class SharedGLRenderer private constructor() {
    private var config: EGLConfig? = null

    /**
     * Set while a frame callback is posted, so scheduleFrames never posts a second one.
     */
    private var isRunning = false

    private var choreographer: Choreographer? = null

    private var lastDrawn: FrameAnimation? = null

    val handler = Handler(HandlerThread("DotLottieSharedGL").apply { start() }.looper)

    private var display: EGLDisplay = EGL14.EGL_NO_DISPLAY

    /** The EGL display, for destroying an animation's window surface. */
    val eglDisplay: EGLDisplay get() = display

    private var context: EGLContext = EGL14.EGL_NO_CONTEXT

    private var surface: EGLSurface = EGL14.EGL_NO_SURFACE

    private val animations = mutableListOf<FrameAnimation>()

    init {
        // Creates the shared EGL state and the frame clock on the GL thread
        handler.post {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
            val version = IntArray(2)
            EGL14.eglInitialize(display, version, 0, version, 1)
            val configs = arrayOfNulls<EGLConfig>(1)
            val configCount = IntArray(1)
            // Asks for at most one config that can render OpenGL ES 2.
            EGL14.eglChooseConfig(
                display,
                intArrayOf(EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE),
                0,
                configs,
                0,
                1,
                configCount,
                0,
            )
            config = configs[0]
            context = EGL14.eglCreateContext(
                display,
                config,
                EGL14.EGL_NO_CONTEXT,
                intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE),
                0,
            )
            // A 1x1 pbuffer lets the context be made current with no window surface attached.
            surface = EGL14.eglCreatePbufferSurface(
                display,
                config,
                intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE),
                0,
            )
            makeCurrent(surface)
            // getInstance returns the calling thread's Choreographer, so frame callbacks run on
            // this GL thread.
            choreographer = Choreographer.getInstance()
        }
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!isRunning) return

            // Unlike any, fold never stops early, so every active animation renders and lastDrawn
            // ends as the last active one. For example, with A active, B idle and C active, A and
            // C render and lastDrawn is C.
            val hasActive = animations.fold(false) { active, frameAnimation ->
                if (frameAnimation.isActive()) {
                    frameAnimation.renderFrame(frameTimeNanos)
                    lastDrawn = frameAnimation
                    true
                } else {
                    active
                }
            }

            // The second check catches an animation that became active during this pass; otherwise
            // the loop stops until scheduleFrames posts again.
            if (hasActive || animations.any(FrameAnimation::isActive)) {
                choreographer?.postFrameCallback(this)
            } else {
                isRunning = false
            }
        }
    }

    fun removeAnimation(animation: DotLottieGLAnimation) {
        animations.remove(animation)

        // With no animations left, the loop stops and the shared pbuffer is bound again, keeping
        // the context current on a surface this class owns.
        if (animations.isEmpty()) {
            isRunning = false
            choreographer?.removeFrameCallback(frameCallback)
            makeCurrent(surface)
        }
    }

    /**
     * Binds the surface for both draw and read; before setup runs or after release the handles are
     * empty, so this returns false.
     */
    fun makeCurrent(surface: EGLSurface): Boolean =
        EGL14.eglMakeCurrent(display, surface, surface, context)

    fun scheduleFrames() {
        if (!isRunning && animations.any(FrameAnimation::isActive)) {
            isRunning = true
            choreographer?.postFrameCallback(frameCallback)
        }
    }

    fun destroy() {
        handler.post { release() }
    }

    private fun release() {
        animations.clear()
        isRunning = false
        choreographer?.removeFrameCallback(frameCallback)
        if (context != EGL14.EGL_NO_CONTEXT) {
            // Unbind the surface and the context from this thread before destroying them.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface)
            }
            EGL14.eglDestroyContext(display, context)
        }
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglTerminate(display)
        }
        // Resetting the handles makes later makeCurrent calls fail rather than touch destroyed
        // objects.
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
        surface = EGL14.EGL_NO_SURFACE
        config = null
        // Later posts to the handler are dropped, while instance keeps returning this same
        // renderer.
        handler.looper.quitSafely()
    }

    // Interface for frame rendering
    internal interface FrameAnimation {
        fun isActive(): Boolean
        fun renderFrame(nanos: Long)
    }

    companion object {
        val instance: Lazy<SharedGLRenderer> = lazy {
            SharedGLRenderer()
        }
    }
}
