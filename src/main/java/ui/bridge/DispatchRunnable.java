/*
 * Runs one of several deferred UI or service actions, chosen by kind, using a target and two
 * arguments fixed at construction. Each case casts target, first and second to the types its
 * action needs, so a kind must be paired with matching objects or run throws ClassCastException.
 * Cases 2, 3, 4 and 6 do work; the others return immediately.
 */
package ui.bridge;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwnerKt;


import com.dorbevo.sigma.chat.databinding.SportProgressViewBinding;
import com.dorbevo.sigma.chat.view.SportProgressView;
import com.dorbevo.sigma.run.pk.PKRankingFragment;
import com.dorbevo.sigma.trail.TrailFragment;
import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.message.UpMessage;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.restore.EndSportCoroutine;


import app.school3.SchoolDailyRankingResponse;
import app.school3.SchoolRankingDetailResponse;


public final class DispatchRunnable implements Runnable {

    public final Object first;
    public final int kind;
    public final Object second;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // CameraX Recorder's private lambda (lambda$onSurfaceRequested$0 calls the private onSurfaceRequestedInternal); the library posts it itself
                return;
            }

            case 1: {
                // Room's private lambda (execSQL$lambda$12 reads the private queryCallback); the library posts it itself
                return;
            }

            case 2: {
                SportProgressViewBinding binding = (SportProgressViewBinding) this.target;
                Float percent = (Float) this.first;
                SportProgressView view = (SportProgressView) this.second;
                int i = SportProgressView.DEFAULT_VALUE;
                View bar = binding.cvLeftProgress;
                // The bar width is a percentage of the whole view's width: 40 on a 500 px view
                // gives 0.4 × 500 = 200 px, truncated to an int.
                float width = percent.floatValue() / 100.0f;
                int i2 = (int) (view.getWidth() * width);
                // If the bar or its layout params are missing, the width is left unchanged.
                if (bar != null) {
                    ViewGroup.LayoutParams params = bar.getLayoutParams();
                    if (params != null) {
                        params.width = i2;
                        bar.setLayoutParams(params);
                        bar.requestLayout();
                    }
                }
                return;
            }

            case 3: {
                PKRankingFragment fragment = (PKRankingFragment) this.target;
                SchoolDailyRankingResponse daily = (SchoolDailyRankingResponse) this.first;
                SchoolRankingDetailResponse detail = (SchoolRankingDetailResponse) this.second;
                // Both responses go to the fragment in one call, the daily one first.
                fragment.bindRankingList(daily, detail);
                return;
            }

            case 4: {
                TrailFragment fragment2 = (TrailFragment) this.target;
                String userId = (String) this.first;
                String eventType = (String) this.second;
                // getViewLifecycleOwner throws if the fragment has no view, and the launched
                // coroutine is cancelled when the view's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment2.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new EndSportCoroutine.ResultCollector.StampEventPoster(userId, eventType).invoke(continuation));
                return;
            }

            case 5: {
                // react-native-pager-view's own minified runnable (PagerViewViewManager.a): the library is not served and the app never posts kind 5
                return;
            }

            case 6: {
                LongLinkServiceStub abcService = (LongLinkServiceStub) this.target;
                UpMessage upMessage = (UpMessage) this.first;
                Callback2 fmpcallback = (Callback2) this.second;
                int i3 = LongLinkServiceStub.defaultCode;
                // The message and callback are forwarded to the service stub unchanged.
                abcService.sendMessage(upMessage, fmpcallback);
                return;
            }

            default: {
                // Sentry's private lambda (ActivityLifecycleIntegration.lambda$onActivityResumed$8/9 call the private onFirstFrameDrawn/finishExceededTtfdSpan); the library posts it itself
                return;
            }
        }
    }

    /**
     * The arguments come in the order kind, target, first, second.
     */
    public DispatchRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }
}
