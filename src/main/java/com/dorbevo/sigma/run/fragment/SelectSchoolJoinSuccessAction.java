/*
 * Coroutine block run with a joined flag and an optional route after a school join attempt in
 * SelectSchoolFragment. It stops early if the activity is missing, finishing or destroyed, or if
 * the fragment is detached. Otherwise, when joined is true, it shows a success toast, opens the
 * route if one is given, records a join analytics event and finishes the host activity. A false
 * flag does nothing.
 */
package com.dorbevo.sigma.run.fragment;

import android.app.Activity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;
import app.log.AppLog;
import app.router2.FlooRouter;
import analytics.events.SchoolJoinTracker;

import com.hjq.toast.Toaster;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SelectSchoolFragment$initListener$7", f = "SelectSchoolFragment.kt", l = {}, m = "invokeSuspend")
public final class SelectSchoolJoinSuccessAction extends SuspendLambda implements Function3<Boolean, String, Continuation<? super Unit>, Object> {
    // Holds the joined flag, with the route string in L$0; invoke fills both on a new instance.
    public boolean Z$0;
    public Object L$0;
    public final SelectSchoolFragment this$0;

    public SelectSchoolJoinSuccessAction(SelectSchoolFragment selectSchoolFragment, Continuation<? super SelectSchoolJoinSuccessAction> continuation) {
        super(3, (Continuation) continuation);
        this.this$0 = selectSchoolFragment;
    }

    @Override
    public Object invoke(Boolean bool, String str, Continuation<? super Unit> continuation) {
        return invoke(bool.booleanValue(), str, continuation);
    }

    // There is no create override here, so invoke copies the arguments onto a fresh instance
    // itself before running the body.
    public final Object invoke(boolean joined, String str, Continuation<? super Unit> continuation) {
        SelectSchoolJoinSuccessAction selectSchoolJoinSuccessAction = new SelectSchoolJoinSuccessAction(this.this$0, (Continuation) continuation);
        selectSchoolJoinSuccessAction.Z$0 = joined;
        selectSchoolJoinSuccessAction.L$0 = str;
        return selectSchoolJoinSuccessAction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        boolean joined = this.Z$0;
        String str = (String) this.L$0;
        // Each guard reads getActivity() afresh, and any failed guard skips the toast, navigation,
        // tracking and finish.
        if (this.this$0.getActivity() == null) {
            return Unit.INSTANCE;
        }
        Activity activity = this.this$0.getActivity();
        if (activity != null && activity.isFinishing()) {
            return Unit.INSTANCE;
        }
        Activity currentActivity = this.this$0.getActivity();
        if ((currentActivity != null && currentActivity.isDestroyed()) || !this.this$0.isAdded()) {
            return Unit.INSTANCE;
        }
        if (joined) {
            Toaster.showShort("已加入学校并参赛");
            // Open the activity page given by the returned route, if any.
            if (!(str == null || StringsKt.isBlank(str))) {
                AppLog.logInfo("MapRunGameFragment", "加入学校成功跳转到对应活动页");
                // The target receives the boolean extra is_join_success set to true, and the
                // fragment's activity is used as the navigation context.
                FlooRouter.INSTANCE.build(str).withBoolean("is_join_success", true).navigate(this.this$0.getActivity(), null);
            }
            SchoolJoinTracker.SchoolJoinEvent event = new SchoolJoinTracker.SchoolJoinEvent("join_on_school");
            SchoolJoinTracker.trackEvent(event);
            // requireActivity() throws if the fragment has lost its activity by now, and any
            // exception from it or from finish() is logged rather than passed on.
            try {
                this.this$0.requireActivity().finish();
            } catch (Exception e) {
                AppLog.logError("MapRunGameFragment", "finish() selectSchoolActivity failed", e);
            }
        }
        return Unit.INSTANCE;
    }
}
