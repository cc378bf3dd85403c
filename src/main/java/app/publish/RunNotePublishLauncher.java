/*
 * Opens the run note publish page through FlooRouter. openRunNotePublish first applies defaults
 * chosen by a bit mask, then packs eleven values into RunNotePublishPageArgs stored under
 * "mavericks:arg". It adds three optional string extras and the activity options when they are
 * present, then navigates with the callback wrapped in ActionCallback.
 */
package app.publish;

import android.app.ActivityOptions;
import android.content.Context;

import app.router2.FlooRouter;

import com.sellafen.slytherin.biz_common.router.args.RunNotePublishPageArgs;
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class RunNotePublishLauncher {
    public static void openRunNotePublish(Context context, String text1, String text2, String text3, String text4, String text5, List list, ActivityOptions activityOptions, int intValue, SportMetricsArgs sportMetricsArgs, Long longValue, String text6, String text7, String recoveryOperationId, String publishTransitionId, String publishObservationSource, Function0 callback, int mask) {
        // Each set mask bit from 2 up to 65536 replaces one parameter with its default, whatever
        // the caller passed; for example, mask 6 (2 | 4) nulls text1 and text2 and keeps the rest.
        // Bit 1 is not checked, so context is always used as given.
        if ((mask & 2) != 0) {
            text1 = null;
        }
        if ((mask & 4) != 0) {
            text2 = null;
        }
        if ((mask & 8) != 0) {
            text3 = null;
        }
        if ((mask & 16) != 0) {
            text4 = null;
        }
        if ((mask & 32) != 0) {
            text5 = null;
        }
        if ((mask & 64) != 0) {
            // The list default is an empty list, not null.
            list = CollectionsKt.emptyList();
        }
        if ((mask & 128) != 0) {
            activityOptions = null;
        }
        if ((mask & 256) != 0) {
            intValue = 0;
        }
        if ((mask & 512) != 0) {
            // The metrics default is a fresh SportMetricsArgs rather than null.
            sportMetricsArgs = new SportMetricsArgs();
        }
        if ((mask & 1024) != 0) {
            longValue = null;
        }
        if ((mask & 2048) != 0) {
            text6 = null;
        }
        if ((mask & 4096) != 0) {
            text7 = null;
        }
        if ((mask & 8192) != 0) {
            recoveryOperationId = null;
        }
        if ((mask & 16384) != 0) {
            publishTransitionId = null;
        }
        if ((32768 & mask) != 0) {
            publishObservationSource = null;
        }
        if ((mask & 65536) != 0) {
            callback = null;
        }
        RunNotePublishPageArgs runNotePublishPageArgs = new RunNotePublishPageArgs(text1, text2, text3, text4, text5, list, intValue, sportMetricsArgs, longValue, text6, text7);
        // Reading routeKeys runs FlooRouter's initializer before build is called.
        Set<String> routeKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
        FlooRouter.RouteBuilder builder = FlooRouter.INSTANCE.build("sigma://run/note/publish").withParcelable("mavericks:arg", runNotePublishPageArgs);
        // Each optional extra is added only when it is non-null, so the page sees an absent key
        // rather than a null value.
        if (recoveryOperationId != null) {
            builder.withString("recovery_operation_id", recoveryOperationId);
        }
        if (publishTransitionId != null) {
            builder.withString("publish_transition_id", publishTransitionId);
        }
        if (publishObservationSource != null) {
            builder.withString("publish_observation_source", publishObservationSource);
        }
        if (activityOptions != null) {
            builder.withOptions(activityOptions.toBundle());
        }
        // If navigate throws, the callback still runs once before the throwable is rethrown, so
        // the caller's callback is not skipped on failure.
        try {
            builder.navigate(context, new ActionCallback(callback));
        } catch (Throwable th) {
            if (callback != null) {
                callback.invoke();
            }
            throw th;
        }
    }
}
