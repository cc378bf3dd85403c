/*
 * An RxJava source that, on each subscription, emits the single WebResource given at construction
 * and then completes, so a bundle already in hand can be used wherever an Observable is expected.
 */
package app.reactnative.bundle;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import webresource.WebResource;

public final class ValueEmitter implements ObservableOnSubscribe<Object> {
    public final WebResource bundle;

    public ValueEmitter(WebResource bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        emitter.onNext(this.bundle);
        emitter.onComplete();
    }
}
