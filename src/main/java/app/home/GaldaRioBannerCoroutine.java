/*
 * Suspend block that takes each banner response emitted to the home fragment's observer and pushes
 * it into the fragment's banner controller, then asks the fragment to refresh its banner. create
 * makes a fresh instance for the same fragment and stores the emitted value in bannerInfo. invoke
 * then runs invokeSuspend once, synchronously, because the body never suspends. The controller is
 * updated only when it exists, but the fragment refresh runs in every case.
 */
package app.home;

import android.net.Uri;

import app.banner.GaldaRioBannerResponse;
import app.log.AppLog;
import home.jalvenor.GaldaRioBannerController;

import com.dorbevo.sigma.home.HomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.home.HomeFragment$registerGaldaRioStateObservers$2", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class GaldaRioBannerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set by create and read back in invokeSuspend as a nullable banner response.
    public Object bannerInfo;
    public final HomeFragment fragment;
    public GaldaRioBannerCoroutine(HomeFragment fragment, Continuation<? super GaldaRioBannerCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        GaldaRioBannerCoroutine h = new GaldaRioBannerCoroutine(this.fragment, (Continuation) continuation);
        h.bannerInfo = obj;
        return (Continuation<Unit>) (Continuation) h;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        GaldaRioBannerCoroutine h = (GaldaRioBannerCoroutine) (Continuation) create((GaldaRioBannerResponse) obj, (Continuation<Unit>) obj2);
        Unit unit = Unit.INSTANCE;
        h.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure. invoke always passes Unit, so on that
        // path nothing is thrown.
        ResultKt.throwOnFailure(obj);
        GaldaRioBannerResponse galdaRioBannerResponse = (GaldaRioBannerResponse) this.bannerInfo;
        GaldaRioBannerController galdaRioDelegate = this.fragment.galdaRioDelegate;
        if (galdaRioDelegate != null) {
            galdaRioDelegate.activityInfo = galdaRioBannerResponse;
            String imageUrl = galdaRioBannerResponse != null ? galdaRioBannerResponse.getImageUrl() : null;
            // The banner counts as enabled only when a response exists, reports active, and has a
            // non-empty image URL. For example, an active response with an empty URL gives false.
            galdaRioDelegate.enabled = (galdaRioBannerResponse != null && galdaRioBannerResponse.isActive()) && !(imageUrl == null || imageUrl.length() == 0);
            AppLog.logDebug("GaldaRioBannerDelegate", "onBannerChanged: available=" + galdaRioDelegate.enabled + " status=" + (galdaRioBannerResponse != null ? galdaRioBannerResponse.getActivityStatus() : null));
            if (galdaRioDelegate.enabled) {
                // The image is loaded only when enabled, so imageUrl is non-null and non-empty
                // here.
                galdaRioDelegate.binding.backgroundImage.setImageURI(Uri.parse(imageUrl));
            }
            galdaRioDelegate.updateBanner();
        }
        this.fragment.refreshBanner();
        return Unit.INSTANCE;
    }
}
