/*
 * Packs one of three deferred calls into a single no-argument function. kind picks the branch, and
 * target, firstArg and secondArg are cast to the types that branch needs, so a kind paired with
 * the wrong arguments fails with ClassCastException when invoked. Kind 0 sends a bind-record event
 * to a rich-content block, kind 1 fades in province polygons on a map, and every other kind
 * reports a splash dialog result.
 */
package app.chat.midautumn;

import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.chart.model.RichContent;
import app.map.polygon.CaptureMode;
import app.map.polygon.MapDelegate;
import app.callaren.RegionLevel;
import app.school.dto.SplashInfo;
import app.splash.SplashManager;
import com.dorbevo.sigma.chat.view.RichContentBlockView;
import com.dorbevo.sigma.splash.SplashDialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * 按 kind 分派的延迟操作。
 */
public final class DeferredAction implements Function0<Unit> {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;


    /**
     * Arguments are stored without checks, and their types matter only when invoke runs.
     */
    public DeferredAction(int kind, Object target, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }


    public final Unit invoke() {
        int kind = this.kind;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        switch (kind) {
            // [RichContentBlockView] 派发 BindRecordEvent
            case 0: {
                RichContentBlockView blockView = (RichContentBlockView) target;
                FrameLayout layout = (FrameLayout) firstArg;
                RichContent richContent = (RichContent) secondArg;
                // The event wraps the layout and the content, so onBlockClick receives both in one
                // object.
                RichContentBlockView.BlockEvent.BindRecord bindRecord = new RichContentBlockView.BlockEvent.BindRecord(layout, richContent);
                blockView.onBlockClick(bindRecord);
                return Unit.INSTANCE;
            }
            // [MapDelegate] 以省级层级显示多边形
            case 1: {
                Function0 callback = (Function0) secondArg;
                CaptureMode mode = (CaptureMode) firstArg;
                MapDelegate mapDelegate = (MapDelegate) target;
                // The number of provincePolygons is passed as the int argument to fadeInPolygons.
                int level = ((ArrayList) ((MapDelegate) target).provincePolygons).size();
                // The callback goes to fadeInPolygons unchanged, together with the capture mode
                // and RegionLevel.PROVINCE.
                mapDelegate.fadeInPolygons(mode, level, RegionLevel.PROVINCE, callback);
                return Unit.INSTANCE;
            }
            // [SplashDialogHelper] 回调弹窗结果并上报
            default: {
                AlertDialog dialog = (AlertDialog) firstArg;
                SplashInfo splash = (SplashInfo) secondArg;
                Function2 onResult = (Function2) target;
                SplashDialogHelper splashDialogHelper = SplashDialogHelper.INSTANCE;
                // 通知调用方
                onResult.invoke(dialog, null);
                // 上报弹窗事件
                SplashManager.INSTANCE.getClass();
                // This runs after onResult, so an exception thrown by the callback skips the
                // report. Event code 2 is sent along with whether the splash counts as
                // top-ranking.
                SplashManager.reportSplashEvent(2, SplashManager.isTopRankingSplash(splash));
                return Unit.INSTANCE;
            }
        }
    }
}
