/*
 * Passes page-change events from a PausableBanner's pager on to the banner's own listeners. On
 * each page selection it also schedules the autoplay loop again. Scroll and scroll-state events
 * reach only the outer listener, if one is set. Selection events first reschedule the loop, then
 * reach the outer listener, and finally reach the banner's position callback.
 */
package app.banner2;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrara.slytherin.core.widget.banner.PausableBanner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnPageChangeListener;

public final class BannerPageListener implements OnPageChangeListener {
    /**
     * The banner is queried for its listeners on every event, so a listener set on the banner
     * later is still picked up.
     */
    public final PausableBanner<Object, BannerAdapter<Object, ? extends RecyclerView.ViewHolder>> banner;

    @Override
    public final void onPageScrollStateChanged(int i) {
        OnPageChangeListener onPageChangeListener = this.banner.getOuterPageListener();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        OnPageChangeListener onPageChangeListener = this.banner.getOuterPageListener();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(i, f, i2);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        PausableBanner<Object, BannerAdapter<Object, ? extends RecyclerView.ViewHolder>> pausableBanner = this.banner;
        // Only a started and unpaused banner has its loop rescheduled, so selecting a page while
        // paused or stopped does not start the loop again.
        if (pausableBanner.isStarted() && !pausableBanner.isPaused()) {
            pausableBanner.scheduleLoop();
        }
        OnPageChangeListener onPageChangeListener = pausableBanner.getOuterPageListener();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(i);
        }
        // The Kotlin position callback gets the same index as the outer listener, and it runs
        // after the outer listener.
        kotlin.jvm.functions.Function1<Integer, kotlin.Unit> positionListener = pausableBanner.getPageChangeListener();
        if (positionListener != null) {
            positionListener.invoke(i);
        }
    }

    public BannerPageListener(PausableBanner<Object, BannerAdapter<Object, ? extends RecyclerView.ViewHolder>> pausableBanner) {
        this.banner = pausableBanner;
    }
}
