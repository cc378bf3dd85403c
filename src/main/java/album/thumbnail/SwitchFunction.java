/*
 * A Kotlin function object that runs one of three unrelated jobs chosen by kind, reusing five
 * generic fields whose meaning depends on that kind. Kind 0, built by the resize-options
 * constructor, hands a decoded Bitmap to a success callback or reloads it. Kind 1 turns an elapsed
 * time into a metrics attribute map, and any other kind saves a school receiver address through
 * the view model. Each branch casts the fields back, so a field holding the wrong type for its
 * kind throws ClassCastException.
 */
package album.thumbnail;

import android.graphics.Bitmap;

import com.dorbevo.sigma.run.service.SchoolApi;
import com.dorbevo.sigma.run.viewmodel.SchoolGameAddressViewModel;

import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import app.run2.MetricKey;
import app.recovery2.RecoveryManager;
import app.request.SchoolReceiverAddressRequest;

public final class SwitchFunction implements Function1 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object extra;
    public final Object callback;

    /**
     * Argument order differs from field order: second goes to callback and third to secondary.
     * Kind 1 expects fourth to be a RecoveryManager and fifth its PendingLoadObservation, while
     * other kinds expect a String and a SchoolGameAddressViewModel.
     */
    public SwitchFunction(String first, String second, String third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.primary = first;
        this.callback = second;
        this.secondary = third;
        this.tertiary = fourth;
        this.extra = fifth;
    }

    public SwitchFunction(com.facebook.imagepipeline.common.ResizeOptions size, MediaSource source, FrescoImageLoader loader, Function1 onSuccess, Function1 onError) {
        super();
        this.kind = 0;
        this.primary = onSuccess;
        this.secondary = loader;
        this.tertiary = source;
        this.extra = size;
        this.callback = onError;
    }

    @Override
    public final Object invoke(final Object arguments) {
        switch (this.kind) {
            case 0: {
                Function1 func = (Function1) this.primary;
                FrescoImageLoader thumbnail = (FrescoImageLoader) this.secondary;
                MediaSource source = (MediaSource) this.tertiary;
                com.facebook.imagepipeline.common.ResizeOptions size = (com.facebook.imagepipeline.common.ResizeOptions) this.extra;
                Function1 onError = (Function1) this.callback;
                Pair it = (Pair) arguments;
                // A recycled bitmap cannot be drawn, so instead of passing it on, the loader
                // decodes the source again with the same callbacks.
                if (!((Bitmap) it.getSecond()).isRecycled()) {
                    func.invoke(it.getSecond());
                } else {
                    thumbnail.load(source, size, func, onError);
                }

                return Unit.INSTANCE;
            }
            case 1: {
                String decision = (String) this.primary;
                String recoveryState = (String) this.callback;
                String reasonCode = (String) this.secondary;
                RecoveryManager manager = (RecoveryManager) this.tertiary;
                RecoveryManager.PendingLoadObservation pending = (RecoveryManager.PendingLoadObservation) this.extra;
                long elapsed = (Long) arguments;
                // The argument must be a Long; the result entry is always the string success in
                // this branch.
                Pair[] pairs = new Pair[]{new Pair<>(MetricKey.DECISION, decision), new Pair<>(MetricKey.RESULT, "success"), new Pair<>(MetricKey.RECOVERY_STATE, recoveryState), new Pair<>(MetricKey.REASON_CODE, reasonCode)};
                Map map = MapsKt.mapOf(pairs);
                long startedAt = pending.getStartedAtMonotonicMs();
                // Kotlin's map plus returns a new map, and entries from durationAttributes replace
                // any with the same key.
                return MapsKt.plus(map, RecoveryManager.Companion.durationAttributes(startedAt, elapsed));
            }
            default: {
                String receiverFirst = (String) this.primary;
                String receiverSecond = (String) this.callback;
                String receiverThird = (String) this.secondary;
                String receiverFourth = (String) this.tertiary;
                SchoolGameAddressViewModel model = (SchoolGameAddressViewModel) this.extra;
                SchoolGameAddressViewModel.Companion companion = SchoolGameAddressViewModel.Companion;
                // primary, callback, secondary and tertiary become the request's four arguments,
                // which are the constructor's first four in order.
                SchoolReceiverAddressRequest request = new SchoolReceiverAddressRequest(receiverFirst, receiverSecond, receiverThird, receiverFourth);
                model.fetchSave(request);
                return Unit.INSTANCE;
            }
        }
    }
}
