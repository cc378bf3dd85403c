/*
 * Runnable that picks one of three actions on a target object according to kind. Kind 0 reports a
 * font retrieval failure, kind 2 sends a one-time impression for an unsynced reason capsule, and
 * any other kind sends a page exposure notification for a DslPageLayoutComponent. The target is
 * cast to the type that kind selects, so a mismatched pair throws ClassCastException when run.
 */
package task2;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView;
import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.kitt.component.pagelayout.DslPageLayoutComponent;

import app.zalnoren.proto.EventType;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

public final class ReportTask implements Runnable {
    public ReportTask(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        // Any kind other than 0 and 2 takes the default branch, so kind 1 is handled as a page
        // exposure.
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.index);
                return;
            case 2: {
                UnsyncedReasonCapsuleView statusZone = (UnsyncedReasonCapsuleView) this.target;
                int apiType = this.index;
                // selected works as a once-per-visibility flag: running while the view is hidden
                // clears it, so the impression fires again on the next run while the view is
                // visible.
                if (statusZone.getVisibility() != View.VISIBLE) {
                    statusZone.selected = false;
                } else if (!statusZone.selected) {
                    // 可见时仅上报一次曝光
                    statusZone.selected = true;
                    EventType usageType = EventType.IMPRESSION;
                    EventTracker logger = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder eventBuilder = new TrackEvent2.EventBuilder();
                    eventBuilder.eventId = 124211;
                    eventBuilder.pageName = "usercenter_link_health_app_detail";
                    eventBuilder.eventName = "unsynced_reason_capsule";
                    eventBuilder.eventType = usageType;
                    // index is sent as link_health_app_type.
                    eventBuilder.putInt(apiType, "link_health_app_type");
                    logger.track(eventBuilder);
                }
                return;
            }
            default: {
                DslPageLayoutComponent pageLayout = (DslPageLayoutComponent) this.target;
                int position = this.index;
                DslComponent<View> entry = pageLayout.attachedComponents.get(position);
                // When get returns null for this position, nothing is notified.
                if (entry != null) {
                    DslPageLayoutComponent.notifyPageExposed(pageLayout, entry, position);
                }
                return;
            }
        }
    }

    /**
     * 任务类型: 0=FontCallback字体回调, 2=未同步原因胶囊曝光, 其他=DslPageLayout页面曝光
     */
    public final int kind;

    /**
     * 目标对象，根据kind不同而变
     */
    public final Object target;

    /**
     * 附加参数，具体含义取决于kind，映射为传递给回调或目标处理的int值
     */
    public final int index;
}
