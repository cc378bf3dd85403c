/*
 * Banner that drives its own auto-advance with a main-looper Handler instead of Banner's auto
 * loop, so stop pauses the countdown and start resumes with the time that was left. isLooping
 * gates all scheduling. isPaused, isStarted and resumedFromPause track the countdown's state,
 * while startTime, pauseTime and remainingTime measure it. stop records the remaining time and
 * notifies the LoopingCallback. start either resumes from the recorded time or schedules a fresh
 * period. ProgressIndicator registers through setIndicator, then reads getRemainingTime and
 * receives the callback's start and stop.
 */
package com.ixrara.slytherin.core.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.banner2.BannerPageListener
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.Indicator
import com.youth.banner.listener.OnPageChangeListener

class PausableBanner<T, BA : BannerAdapter<T, out RecyclerView.ViewHolder>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : Banner<T, BA>(context, attrs, defStyleAttr) {

    /**
     * removeCallbacksAndMessages(null) clears everything pending on this handler, which here means
     * any queued loopRunnable.
     */
    val loopHandler: Handler? = Handler(Looper.getMainLooper())
    val loopRunnable = Runnable { loopTick() }

    var loopTime: Long = 3000
    var startTime: Long = 0
    private var pauseTime: Long = 0
    private var remainingTime: Long = 0

    var isPaused = false
    var isStarted = false
    var resumedFromPause = false  // 跟踪是否从暂停状态恢复

    private var loopingCallback: LoopingCallback? = null
    var outerPageListener: OnPageChangeListener? = null
    /** Told the selected position of every page change. */
    var pageChangeListener: ((Int) -> Unit)? = null
    var isLooping: Boolean = false

    init {
        // Banner's own auto loop is switched off, so only loopRunnable on loopHandler advances
        // pages.
        super.isAutoLoop(false)
        // Calls super directly because this class's addOnPageChangeListener override only stores
        // the listener.
        super.addOnPageChangeListener(BannerPageListener(this as PausableBanner<Any, BannerAdapter<Any, out RecyclerView.ViewHolder>>))
    }

    interface LoopingCallback {
        fun onStart()
        fun onStop()
    }

    private fun getLoopTimeFromBanner(): Long {
        return try {
            // Read mLoopTime from Banner via reflection
            val field = Banner::class.java.getDeclaredField("mLoopTime")
            // Reads Banner's private mLoopTime. The current loopTime is returned if the field is
            // missing, unreadable or not a Long.
            field.isAccessible = true
            (field.get(this) as? Long) ?: loopTime
        } catch (e: Exception) {
            loopTime
        }
    }

    fun scheduleLoop() {
        // Does nothing unless isLooping is true. Pending callbacks are cleared first so only one
        // page turn is queued.
        if (!isLooping) return

        loopHandler?.removeCallbacksAndMessages(null)
        isPaused = false
        isStarted = true
        resumedFromPause = false  // 重置恢复状态
        startTime = System.currentTimeMillis()
        // A fresh schedule always waits one full loopTime.
        remainingTime = loopTime

        loopHandler?.postDelayed(loopRunnable, remainingTime)
        loopingCallback?.onStart()
    }

    /**
     * One loop step: the banner advances only while started and not paused. Reposting
     * loopRunnable with a full loopTime keeps the loop going and restarts the timer.
     */
    fun loopTick() {
        // A tick after stop does nothing and does not repost, so the chain of page turns ends
        // there.
        if (isStarted && !isPaused) {
            advancePage()
            resumedFromPause = false
            remainingTime = loopTime
            startTime = System.currentTimeMillis()
            loopHandler?.postDelayed(loopRunnable, loopTime)
        }
    }

    fun advancePage() {
        if (adapter == null) return
        val current = currentItem
        val count = itemCount
        if (count <= 0) return
        // Wraps to the first page after the last; for example, count 5 and current 4 gives 0.
        val next = (current + 1) % count
        setCurrentItem(next)
    }

    override fun start(): Banner<T, BA> {
        if (!isLooping) return this
        // Re-read the loop time from Banner
        loopTime = getLoopTimeFromBanner()
        // There are three cases: a paused countdown resumes, a never-started banner gets a fresh
        // schedule, and an already running loop is left alone.
        when {
            isPaused -> {
                loopHandler?.removeCallbacksAndMessages(null)
                isPaused = false
                isStarted = true
                // The countdown had already run out when it was stopped, so the page turns at once
                // and a full period starts.
                if (remainingTime <= 0) {
                    advancePage()
                    remainingTime = loopTime
                    startTime = System.currentTimeMillis()
                    resumedFromPause = false
                    loopHandler?.postDelayed(loopRunnable, loopTime)
                } else {
                    resumedFromPause = true
                    // Here pauseTime marks when the resumed countdown began. stop and
                    // getRemainingTime subtract the time since then from remainingTime. For
                    // example, 1200ms left at resume and a stop 500ms later leaves 700ms.
                    pauseTime = System.currentTimeMillis()
                    loopHandler?.postDelayed(loopRunnable, remainingTime)
                }
                loopingCallback?.onStart()
            }

            !isStarted && !resumedFromPause -> {
                scheduleLoop()
            }
        }
        return this
    }

    override fun stop(): Banner<T, BA> {
        // Only a running countdown is measured, so stopping twice keeps the value recorded by the
        // first stop.
        if (isStarted && !isPaused) {
            when {
                resumedFromPause -> {
                    val pausedDuration = System.currentTimeMillis() - pauseTime
                    remainingTime = maxOf(0, remainingTime - pausedDuration)
                }

                else -> {
                    val elapsedTime = System.currentTimeMillis() - startTime
                    // For example, loopTime 3000 and 1800ms elapsed leaves 1200ms for the next
                    // start.
                    remainingTime = maxOf(0, loopTime - elapsedTime)
                }
            }
            isPaused = true
        }
        // State is cleared and pending ticks are removed even if the banner was not running.
        resumedFromPause = false
        loopHandler?.removeCallbacksAndMessages(null)
        super.stop()
        loopingCallback?.onStop()
        return this
    }

    override fun addOnPageChangeListener(pageListener: OnPageChangeListener): Banner<T, BA> {
        // The listener is kept in outerPageListener and is not registered with Banner.
        this.outerPageListener = pageListener
        return this
    }

    override fun setIndicator(indicator: Indicator): Banner<*, out BannerAdapter<*, *>> {
        // Linking lets the indicator read getRemainingTime and become this banner's
        // LoopingCallback.
        if (indicator is ProgressIndicator) indicator.setAssociatedBanner(this)
        return super.setIndicator(indicator)
    }

    override fun setIndicator(
        indicator: Indicator, attachToRoot: Boolean
    ): Banner<*, out BannerAdapter<*, *>> {
        if (indicator is ProgressIndicator) indicator.setAssociatedBanner(this)
        return super.setIndicator(indicator, attachToRoot)
    }

    /**
     * The four cases match the countdown states: frozen while paused, measured from pauseTime
     * after a resume, measured from startTime in a normal run, and a full loopTime before any
     * start.
     */
    fun getRemainingTime(): Long {
        return when {
            isPaused -> remainingTime
            isStarted && resumedFromPause -> {
                val pausedDuration = System.currentTimeMillis() - pauseTime
                maxOf(0, remainingTime - pausedDuration)
            }

            isStarted -> {
                val elapsedTime = System.currentTimeMillis() - startTime
                maxOf(0, loopTime - elapsedTime)
            }

            else -> loopTime
        }
    }

    override fun setLoopTime(loopTime: Long): Banner<*, out BannerAdapter<*, *>> {
        // Keeps this class and Banner in step; start also re-reads Banner's value.
        this.loopTime = loopTime
        return super.setLoopTime(loopTime)
    }

    override fun destroy() {
        // Pending ticks are removed so no page turn runs after destroy.
        loopHandler?.removeCallbacksAndMessages(null)
        super.destroy()
    }

    fun setLoopingCallback(callback: LoopingCallback?) {
        loopingCallback = callback
    }
}
