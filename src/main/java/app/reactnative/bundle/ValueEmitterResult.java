package app.reactnative.bundle;

public final class ValueEmitterResult implements io.reactivex.ObservableOnSubscribe {
    public final Object value;
    public final int kind;

    public ValueEmitterResult(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        int kind = this.kind;
        Object value = this.value;
        // Kind 0 expects an ErrorResult and signals its error. Other kinds expect a kotlin.Pair and
        // emit its first value without completing.
        switch (kind) {
            case 0:
                emitter.onError(((ErrorResult) value).error);
                return;
            default:
                emitter.onNext(((kotlin.Pair) value).getFirst());
                return;
        }
    }
}
