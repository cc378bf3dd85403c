/*
 * An RxJava source that emits one value per subscription and then completes. Kind 0 emits the
 * WebResource itself. Any other kind wraps it in a Pair with Boolean.FALSE, so subscribers of
 * those kinds must expect Pair values.
 */
package app.reactnative.bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Pair;
import webresource.WebResource;

public final class ValueEmitterTask implements ObservableOnSubscribe<Object> {
    public final int kind;
    public final WebResource bundle;

    public ValueEmitterTask(WebResource bundle, int kind) {
        this.kind = kind;
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        int kind = this.kind;
        WebResource bundle = this.bundle;
        switch (kind) {
            case 0:
                emitter.onNext(bundle);
                emitter.onComplete();
                return;
            default:
                emitter.onNext(new Pair<>(bundle, Boolean.FALSE));
                emitter.onComplete();
                return;
        }
    }
}
