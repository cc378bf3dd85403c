package app.reactnative.bundle;

public final class ValueEmitterResult implements o70.j_2 {
    public final Object value;
    public final int kind;

    public ValueEmitterResult(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void a(b80.h_2.a_2 emitter) {
        int kind = this.kind;
        Object value = this.value;
        // Kind 0 expects an ErrorResult and signals its error. Other kinds expect a j80.f_2 and
        // emit its a field without completing.
        switch (kind) {
            case 0:
                emitter.b(((ErrorResult) value).error);
                return;
            default:
                emitter.c(((j80.f_2) value).a);
                return;
        }
    }
}
