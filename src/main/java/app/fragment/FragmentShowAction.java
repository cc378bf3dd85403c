/*
 * Receives a popup permission decision for one fragment, then either shows the fragment dialog on
 * the current foreground activity or parks it as the manager's pending fragment. The first two
 * enum constants try to show it, the third only parks it, and any other value throws. Parking
 * writes the fragment, source and fromCache flag into three static fields of the manager.
 */
package app.fragment;

import android.app.Activity;

import app.dispatch4.PopupPermission;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import app.tasks3.DispatchTask;
import com.sellafen.slytherin.biz_common.fragment.FragmentDownloadManager;
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;

import java.lang.ref.Reference;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

public final class FragmentShowAction implements Function1 {
    public final FragmentDto fragmentDto;
    public final boolean fromCache;
    public final String source;

    public FragmentShowAction(FragmentDto fragmentDto, String str, boolean z) {
        this.fragmentDto = fragmentDto;
        this.source = str;
        this.fromCache = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Dispatches by enum position, so reordering the PopupPermission constants changes which
        // branch runs.
        int i = ((PopupPermission) obj).ordinal();
        switch (i) {
            case 0:
            case 1: {
                // The foreground activity is held by reference; a cleared, finishing or destroyed
                // activity counts as absent.
                Reference reference = FragmentDownloadManager.foregroundActivity;
                Activity current;
                // Only a live, non-finishing activity can host the dialog
                if (reference == null || (current = (Activity) reference.get()) == null
                        || current.isFinishing() || current.isDestroyed()) {
                    current = null;
                }
                if (current != null) {
                    if (!current.isFinishing() && !current.isDestroyed()
                            && FragmentDownloadManager.INSTANCE.isActivityAllowedForPopup(current)) {
                        AppLog.logInfo("FragmentDownloadManager", "doShowFragmentDialog: fragmentId=" + this.fragmentDto.getFragmentId() + ", fromCache=" + this.fromCache + ", activity=" + current.getClass().getSimpleName());
                        // runOnUiThread runs the show task at once when already on the main
                        // thread, and otherwise posts it there.
                        current.runOnUiThread(new DispatchTask(3, current, this.fragmentDto, this.source));
                    }
                    break;
                }
                AppLog.logInfo("FragmentDownloadManager", "showFragmentDialog: activity gone after commit, pending fragmentId=" + this.fragmentDto.getFragmentId());
                // With no usable activity the fragment stays pending; the fromCache value is what
                // gets written to pendingFromPush.
                FragmentDownloadManager.pendingFragment = this.fragmentDto;
                FragmentDownloadManager.pendingSource = this.source;
                FragmentDownloadManager.pendingFromPush = this.fromCache;
                break;
            }
            case 2:
                AppLog.logInfo("FragmentDownloadManager", "showFragmentDialog: PopupScheduler denied, keep pending fragmentId=" + this.fragmentDto.getFragmentId());
                FragmentDownloadManager.pendingFragment = this.fragmentDto;
                FragmentDownloadManager.pendingSource = this.source;
                FragmentDownloadManager.pendingFromPush = this.fromCache;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }

}
