/*
 * Drives a Fresco GIF's loop count and forwards its lifecycle to the component it was built for,
 * logging and reporting anything those calls throw. A positive repeatCount makes onAnimationFrame
 * count finished passes and stop the drawable after that many. onAnimationStop resets the count
 * and, when repeatCount is 0, starts the drawable again. Start, stop and repeat call onStart(),
 * onStop() and release() on the component when it is a LifecycleListener. Every callback handles a
 * failure the same way, differing only in its message class and report tag.
 */
package app.canvas2

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import java.lang.ref.WeakReference

/**
 * GIF 动画回调
 * 监听 GIF 每一帧与动画生命周期，并将异常信息上报至监控与日志系统。
 */
class GifAnimationListener(
    private val repeatCount: Int,
    component: DslImageComponent
) : BaseAnimationListener() {

    /**
     * Held weakly so the listener does not keep the component alive; once it is collected, the ?.
     * calls below do nothing.
     */
    private val componentRef = WeakReference(component)
    /**
     * Name and version are read once here so error reports still carry them after the component is
     * gone; a null info gives empty strings.
     */
    private val componentName = component.getInfo()?.name ?: ""
    private val componentVersion = component.getInfo()?.version ?: ""
    /**
     * Passes completed since the last stop; it only grows when repeatCount is positive.
     */
    private var loopCount = 0

    /**
     * 动画每一帧绘制时回调，达到循环次数后手动 stop() 结束动画
     */
    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
        super.onAnimationFrame(drawable, frameNumber)
        if (repeatCount > 0 && drawable != null) {
            // A pass counts as done when the last frame index is drawn. With repeatCount 2 and 10
            // frames, the second draw of frame 9 brings loopCount to 2 and stops the drawable.
            if (frameNumber == drawable.frameCount - 1) {
                loopCount++
                if (loopCount >= repeatCount) {
                    drawable.stop()
                }
            }
        }
        try {
            componentRef.get()
        } catch (t: Throwable) {
            val task = DslErrorTask("DslGifListener", t, FrameErrorMessage(t))
            // With logging enabled the task goes to a background thread; otherwise it runs right
            // here on the callback's thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            // The last tag tells the callbacks apart: "-1" start, "-2" frame, "-3" repeat, "-4"
            // stop.
            RenderErrorMonitor.reportErrorWithTags(
                componentName, componentVersion, -1053,
                "AnimationStart error：msg=${t.message},${componentName}_${componentVersion}",
                t, "-2"
            )
            SellaVel.getInstance()
        }
    }

    /**
     * 动画重复播放回调
     */
    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
        super.onAnimationRepeat(drawable)
        try {
            (componentRef.get() as? LifecycleListener)?.release()
        } catch (t: Throwable) {
            val task = DslErrorTask("DslGifListener", t, RepeatErrorMessage(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(
                componentName, componentVersion, -1053,
                "AnimationStart error：msg=${t.message},${componentName}_${componentVersion}",
                t, "-3"
            )
            SellaVel.getInstance()
        }
    }

    /**
     * 动画开始播放回调
     */
    override fun onAnimationStart(drawable: AnimatedDrawable2) {
        super.onAnimationStart(drawable)
        try {
            (componentRef.get() as? LifecycleListener)?.onStart()
        } catch (t: Throwable) {
            val task = DslErrorTask("DslGifListener", t, StartErrorMessage(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(
                componentName, componentVersion, -1053,
                "AnimationStart error：msg=${t.message},${componentName}_${componentVersion}",
                t, "-1"
            )
            SellaVel.getInstance()
        }
    }

    /**
     * 动画停止回调，无限循环时自动 start() 重新播放
     */
    override fun onAnimationStop(drawable: AnimatedDrawable2) {
        super.onAnimationStop(drawable)
        // Reset on every stop, so a drawable that is started again counts its passes from zero.
        loopCount = 0
        // With repeatCount 0 every stop, including one requested from outside, starts the drawable
        // again; a negative repeatCount neither counts passes nor restarts.
        if (repeatCount == 0 && drawable != null) {
            drawable.start()
        }
        try {
            (componentRef.get() as? LifecycleListener)?.onStop()
        } catch (t: Throwable) {
            val task = DslErrorTask("DslGifListener", t, StopErrorMessage(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(
                componentName, componentVersion, -1053,
                "AnimationStart error：msg=${t.message},${componentName}_${componentVersion}",
                t, "-4"
            )
            SellaVel.getInstance()
        }
    }

    /** 动画开始异常日志消息 */
    private class StartErrorMessage(private val e: Throwable) : () -> Any {
        /**
         * The text is built only when the logger invokes it, and a null message is appended as
         * "null"; the three classes below follow the same pattern.
         */
        override fun invoke(): Any = StringBuilder("onAnimationStart exception:").append(e.message).toString()
    }

    /** 动画停止异常日志消息 */
    private class StopErrorMessage(private val e: Throwable) : () -> Any {
        override fun invoke(): Any = StringBuilder("onAnimationStop exception:").append(e.message).toString()
    }

    /** 动画重复异常日志消息 */
    private class RepeatErrorMessage(private val e: Throwable) : () -> Any {
        override fun invoke(): Any = StringBuilder("onAnimationRepeat exception:").append(e.message).toString()
    }

    /** 动画帧异常日志消息 */
    private class FrameErrorMessage(private val e: Throwable) : () -> Any {
        override fun invoke(): Any = StringBuilder("onAnimationFrame exception:").append(e.message).toString()
    }
}
