/*
 * Extends the youth Banner with its own timer: it turns off the base auto-loop, tracks one cycle's
 * start, pause and resume times, and posts LoopTask or PendingState on a main-thread Handler.
 * stop() saves how much of the cycle is left, and start() later resumes from there, or moves on a
 * page if nothing was left. getRemainingTime() reads these same fields, so a linked
 * ProgressIndicator can draw how far the cycle has gone. PlaybackCallback reports every start and
 * stop after the timing fields have been updated.
 */
package com.ixrara.slytherin.core.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnPageChangeListener;

import runnables.LoopTask;
import runnables.PendingState;

import listeners.PausableBannerPageListener;

import java.lang.reflect.Field;

/**
 * 可控制循环的 Banner 控件，支持暂停、继续、剩余时间查询等功能。
 *
 * @param <T>  泛型类型
 * @param <BA> 适配器泛型类型
 */
public final class PausableBanner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends Banner<T, BA> {

    /**
     * Mirrors the base class loop time in milliseconds; start() reads it again from the base class
     * before each resume or fresh loop.
     */
    public long loopTime = 3000L;
    /**
     * started means a cycle is counting, paused means stop() saved remainingTime, and resumed
     * means the current wait began at resumeTime with remainingTime left rather than at startTime
     * with a full loopTime.
     */
    public boolean started;
    public boolean paused;
    public boolean resumed;
    public long startTime;
    /**
     * Milliseconds left in the cycle. It is set to loopTime by startLoop, shrunk by stop(), and
     * waited out after a resume.
     */
    public long remainingTime;
    public long resumeTime;
    public Handler handler;
    public LoopTask loopTask;
    public boolean ready;
    public OnPageChangeListener pageChangeListener;
    public PlaybackCallback loopingCallback;

    public PausableBanner(Context context) {
        this(context, null);
    }

    public PausableBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PausableBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The base auto-loop is off so that only this class's handler posts time the pages.
        super.isAutoLoop(false);
        handler = new Handler(Looper.getMainLooper());
        loopTask = new LoopTask(this, 6);
        // Goes through super so this class's addOnPageChangeListener override, which only stores
        // the listener, does not swallow it.
        super.addOnPageChangeListener(new PausableBannerPageListener((PausableBanner<Object, BannerAdapter<Object, ? extends RecyclerView.ViewHolder>>) (PausableBanner) this));
    }

    public final void cancelLoop() {
        if (handler != null) {
            // A null token removes every LoopTask and PendingState posted to this handler, not
            // just the latest one.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void startLoop() {
        // Both startLoop and start do nothing until ready is true.
        if (!ready) {
            return;
        }
        cancelLoop();
        paused = false;
        resumed = false;
        started = true;
        // The timing fields are set before the callback runs, so a ProgressIndicator that reads
        // getRemainingTime there sees about loopTime left and starts near zero.
        startTime = System.currentTimeMillis();
        remainingTime = loopTime;
        if (handler != null) {
            handler.postDelayed(loopTask, remainingTime);
        }
        PlaybackCallback callback = loopingCallback;
        if (callback != null) {
            callback.onStart();
        }
    }

    public final void advancePage() {
        BA adapter = getAdapter();
        if (adapter != null) {
            int current = getCurrentItem();
            int count = getItemCount();
            if (count > 0) {
                // Wraps to the first page, e.g. current 4 with count 5 gives page 0; a count of 0
                // leaves the page unchanged.
                setCurrentItem((current + 1) % count);
            }
        }
    }

    private long getLoopTimeFromBanner() {
        long result;
        try {
            // Reads the base class's private mLoopTime field; any reflection failure falls back to
            // the mirrored loopTime.
            Field field = Banner.class.getDeclaredField("mLoopTime");
            field.setAccessible(true);
            Object raw = field.get(this);
            result = raw != null ? (Long) raw : loopTime;
        } catch (Exception e) {
            result = loopTime;
        }
        return result;
    }

    @Override
    public void destroy() {
        // Cancelled before the base teardown so that no posted task fires on a destroyed banner.
        cancelLoop();
        super.destroy();
    }

    @Override
    public Banner<?, ? extends BannerAdapter<?, ?>> setIndicator(Indicator indicator) {
        // Linking the indicator replaces this banner's loopingCallback with one that drives the
        // indicator's animation.
        if (indicator instanceof ProgressIndicator) {
            ((ProgressIndicator) indicator).setAssociatedBanner(this);
        }
        return super.setIndicator(indicator);
    }

    @Override
    public Banner<?, ? extends BannerAdapter<?, ?>> setIndicator(Indicator indicator, boolean isAttachToBanner) {
        if (indicator instanceof ProgressIndicator) {
            ((ProgressIndicator) indicator).setAssociatedBanner(this);
        }
        return super.setIndicator(indicator, isAttachToBanner);
    }

    @Override
    public Banner<?, ? extends BannerAdapter<?, ?>> setLoopTime(long time) {
        loopTime = time;
        return super.setLoopTime(time);
    }

    @Override
    public Banner<T, BA> start() {
        if (!ready) {
            return this;
        }
        loopTime = getLoopTimeFromBanner();
        // Resume path: no fresh cycle is started; the saved remaining time is used instead.
        if (paused) {
            // 继续执行逻辑
            cancelLoop();
            paused = false;
            started = true;
            // Nothing was left when paused, so the page advances at once and a full cycle starts
            // again.
            if (remainingTime <= 0) {
                advancePage();
                remainingTime = loopTime;
                startTime = System.currentTimeMillis();
                resumed = false;
                if (handler != null) {
                    handler.postDelayed(loopTask, loopTime);
                }
            } else {
                // Example: paused with 1800 ms left, so PendingState runs after 1800 ms, and
                // getRemainingTime counts down from resumeTime.
                resumed = true;
                resumeTime = System.currentTimeMillis();
                if (handler != null) {
                    handler.postDelayed(new PendingState(this, 6), remainingTime);
                }
            }
            PlaybackCallback callback = loopingCallback;
            if (callback != null) {
                callback.onStart();
            }
        } else if (!started && !resumed) {
            startLoop();
        }
        return this;
    }

    @Override
    public Banner<T, BA> stop() {
        long elapsed;
        // Example: loopTime 3000 and stop 1200 ms after startTime leaves 1800. After a resume with
        // 1800 left, stopping 500 ms later leaves 1300.
        if (started && !paused) {
            if (resumed) {
                elapsed = System.currentTimeMillis() - resumeTime;
                remainingTime = Math.max(0L, remainingTime - elapsed);
            } else {
                elapsed = System.currentTimeMillis() - startTime;
                remainingTime = Math.max(0L, loopTime - elapsed);
            }
            paused = true;
        }
        // Cleared even when not running, so a stop before any start still leaves resumed false.
        resumed = false;
        cancelLoop();
        super.stop();
        PlaybackCallback callback = loopingCallback;
        if (callback != null) {
            callback.onStop();
        }
        return this;
    }

    /**
     * 获取当前轮播剩余时间。
     *
     * @return 剩余毫秒数
     */
    public long getRemainingTime() {
        // Follows the same three cases as stop(); a banner that has never started reports the full
        // loopTime.
        if (paused) {
            return remainingTime;
        }
        if (started && resumed) {
            long elapsed = System.currentTimeMillis() - resumeTime;
            return Math.max(0L, remainingTime - elapsed);
        }
        if (started) {
            long elapsed = System.currentTimeMillis() - startTime;
            return Math.max(0L, loopTime - elapsed);
        }
        return loopTime;
    }

    @Override
    public Banner<T, BA> addOnPageChangeListener(OnPageChangeListener listener) {
        // Keeps only the latest caller listener and does not register it with the base class.
        pageChangeListener = listener;
        return this;
    }

    /**
     * 设置轮播开始和停止的回调。
     *
     * @param callback 回调
     */
    public final void setLoopingCallback(PlaybackCallback callback) {
        loopingCallback = callback;
    }

    /**
     * 自定义回调接口，告知外部轮播开始和停止。
     */
    public interface PlaybackCallback {

        void onStart();

        void onStop();
    }
}
