/*
 * Turns splash rendering callbacks into tracking events. Each handler builds a SplashEvent from
 * the held LaunchTag's decision, campaign and creative ids, a fresh random UUID and a type string,
 * then puts it on the shared SplashEventQueue. onRender and onError also flush the shared
 * SplashBatchEventReporter. onShow and onError set the shared AdGlobals.adDisplayed flag.
 */
package app.ads;

import app.decision.SplashEvent;
import kotlin.Unit;
import splash.ui.SplashCallback;
import app.splash.batch.SplashBatchEventReporter;
import app.splash.batch.SplashEventQueue;
import kotlin.jvm.functions.Function1;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

public final class AdEventListener implements SplashCallback {

    public final LaunchTag adInfo;

    public final Function1<String, Unit> callback;

    /**
     * The cast drops the wildcard so invoke can take a String; a function that accepts any
     * supertype of String also accepts a String.
     */
    public AdEventListener(LaunchTag adInfo, Function1<? super String, Unit> function1) {
        this.adInfo = adInfo;
        this.callback = (Function1<String, Unit>) function1;
    }

    @Override
    public final void onRender(String data) {
        SplashBatchEventReporter splashBatchEventReporter = SplashBatchEventReporter.INSTANCE;
        // The reporter is flushed before the callback receives the data, so the caller's code runs
        // only after the flush call returns.
        splashBatchEventReporter.flush();
        this.callback.invoke(data);
    }

    @Override
    public final void onTap(String targetId) {
        // The tapped target id travels as the single extra field "target", in a map that cannot be
        // modified afterwards.
        Map<String, String> mapOf = Collections.singletonMap("target", targetId);
        SplashEventQueue splashEventQueue = SplashEventQueue.INSTANCE;
        LaunchTag adInfo = this.adInfo;
        splashEventQueue.enqueue(new SplashEvent(adInfo.getDecisionId(), adInfo.getCampaignId(), adInfo.getCreativeId(), UUID.randomUUID().toString(), "CLICK", mapOf));
    }

    @Override
    public final void onSkip() {
        SplashEventQueue splashEventQueue = SplashEventQueue.INSTANCE;
        LaunchTag adInfo = this.adInfo;
        splashEventQueue.enqueue(new SplashEvent(adInfo.getDecisionId(), adInfo.getCampaignId(), adInfo.getCreativeId(), UUID.randomUUID().toString(), "SKIP", kotlin.collections.MapsKt.emptyMap()));
    }

    @Override
    public final void onError(String errMsg) {
        // A render failure sets the same adDisplayed flag as a successful show.
        AdGlobals.adDisplayed = true;
        LaunchTag launchTag = this.adInfo;
        Map<String, String> mapOf = Collections.singletonMap("msg", errMsg);
        SplashEventQueue.INSTANCE.enqueue(new SplashEvent(launchTag.getDecisionId(), launchTag.getCampaignId(), launchTag.getCreativeId(), UUID.randomUUID().toString(), "RENDER_FAIL", mapOf));
        SplashBatchEventReporter splashBatchEventReporter = SplashBatchEventReporter.INSTANCE;
        // The flush comes after enqueuing, so the RENDER_FAIL event is already queued when the
        // flush is requested.
        splashBatchEventReporter.flush();
    }

    @Override
    public final void onShow() {
        AdGlobals.adDisplayed = true;
        SplashEventQueue splashEventQueue = SplashEventQueue.INSTANCE;
        LaunchTag adInfo = this.adInfo;
        splashEventQueue.enqueue(new SplashEvent(adInfo.getDecisionId(), adInfo.getCampaignId(), adInfo.getCreativeId(), UUID.randomUUID().toString(), "IMPRESSION", kotlin.collections.MapsKt.emptyMap()));
    }

    public final void onAssetFail(String assetId) {
        // Two fixed-key extras are sent: a constant message and the id of the asset that failed.
        Map<String, String> mapOf = kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("msg", "btn_image_miss"), new kotlin.Pair<>("assetId", assetId));
        SplashEventQueue splashEventQueue = SplashEventQueue.INSTANCE;
        LaunchTag adInfo = this.adInfo;
        splashEventQueue.enqueue(new SplashEvent(adInfo.getDecisionId(), adInfo.getCampaignId(), adInfo.getCreativeId(), UUID.randomUUID().toString(), "ASSET_FAIL", mapOf));
    }

    @Override
    public final void onComplete() {
        SplashEventQueue splashEventQueue = SplashEventQueue.INSTANCE;
        LaunchTag adInfo = this.adInfo;
        splashEventQueue.enqueue(new SplashEvent(adInfo.getDecisionId(), adInfo.getCampaignId(), adInfo.getCreativeId(), UUID.randomUUID().toString(), "COMPLETE", kotlin.collections.MapsKt.emptyMap()));
    }

}
