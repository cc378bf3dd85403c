/*
 * Click listener whose behaviour depends on the action code. Action 0 routes to the school search
 * page through FlooRouter and returns. Any other action treats the clicked view as a root
 * container. If the view has no children, or is not a ViewGroup, the listener logs the child count
 * and finishes the hosting activity, provided the view's context is an Activity.
 */
package app.pk.observers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.log.AppLog;
import app.log.LogBusiness;
import app.router2.FlooRouter;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import kotlin.reflect.KProperty;


/** On click listener: action 0 opens the school search page; any other action closes the activity when the
 *  clicked React Native root view has no children. */
public final class PkRankingClickListener implements View.OnClickListener {
    public final int action;

    public PkRankingClickListener(int i2) {
        this.action = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.action;
        if (i2 == 0) {
            FlooRouter.INSTANCE.build("sigma://app/schoolrun/search").navigate(false);
            return;
        }
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        // A view that is not a ViewGroup counts as having 0 children and so leads to the close
        // path.
        int childCount = group != null ? group.getChildCount() : 0;
        if (childCount <= 0) {
            AppLog.logDebug(LogBusiness.RN_LOG, "XhsEvviNia", "checkAndCloseRNEmptyView page click close by rootView childCount=" + childCount);
            Context context = view.getContext();
            // If the context is not an Activity instance, the click is only logged and nothing is
            // finished.
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
