/*
 * Coroutine body that runs for each SchoolInfo the map-run fragment observes. While the fragment
 * is added and the info is non-null, it loads the badge image into both logo views, writes the
 * name into both name labels, stores the school id on the fragment, and posts a follow-up action
 * on the small name label. create keeps the observed value in L$0, and invoke runs a fresh
 * instance that never suspends.
 */
package com.dorbevo.sigma.run.fragment;

import android.text.TextUtils;

import app.log.AppLog;
import app.school.SchoolInfo;
import app.tasks3.ActionRunnable;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.run.fragment.MapRunGameFragment$registerStatePropertyObserver$8", f = "MapRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolInfoUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MapRunGameFragment $tmp0;
    // Holds the observed SchoolInfo between create and invokeSuspend.
    public Object L$0;

    public SchoolInfoUpdateCoroutine(MapRunGameFragment mapRunGameFragment, kotlin.coroutines.Continuation<? super SchoolInfoUpdateCoroutine> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.$tmp0 = mapRunGameFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        SchoolInfoUpdateCoroutine schoolInfoUpdateCoroutine = new SchoolInfoUpdateCoroutine(this.$tmp0, (kotlin.coroutines.Continuation) continuation);
        schoolInfoUpdateCoroutine.L$0 = obj;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) schoolInfoUpdateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SchoolInfoUpdateCoroutine) (Object) create((SchoolInfo) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SchoolInfo schoolInfo = (SchoolInfo) this.L$0;
        // Returns at once when the fragment is not added, before the view binding is touched.
        if (!this.$tmp0.isAdded()) {
            return kotlin.Unit.INSTANCE;
        }
        // A null SchoolInfo leaves the header as it was.
        if (schoolInfo != null) {
            MapRunGameFragment fragment = this.$tmp0;
            // Any exception from these UI updates is caught and logged as a warning; the remaining
            // steps are skipped, but the coroutine still finishes normally.
            try {
                // An empty or null badge URL skips the load and leaves the current logo in place.
                if (!TextUtils.isEmpty(schoolInfo.getBadgeImgUrl())) {
                    image.ImageLoader.load(fragment.getViewBinding().schoolLogo, schoolInfo.getBadgeImgUrl());
                }
                if (!TextUtils.isEmpty(schoolInfo.getBadgeImgUrl())) {
                    image.ImageLoader.load(fragment.getViewBinding().schoolLogoSmall, schoolInfo.getBadgeImgUrl());
                }
                fragment.getViewBinding().schoolName.setText(schoolInfo.getName());
                fragment.getViewBinding().schoolNameSmall.setText(schoolInfo.getName());
                String schoolId = schoolInfo.getSchoolId();
                // A null id is stored as an empty string, so this assignment never writes null.
                fragment.schoolId = schoolId == null ? "" : schoolId;
                // The action is posted to the label's queue, so it runs later on the UI thread,
                // after the text set above.
                fragment.getViewBinding().schoolNameSmall.post(new ActionRunnable(fragment, 23));
                AppLog.logDebug("MapRunGameFragment", "更新学校信息: " + schoolInfo.getName());
            } catch (Exception e) {
                AppLog.logWarn("MapRunGameFragment", "更新学校信息UI时出错: " + e.getMessage());
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
