package androidx.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The minified app's merged lambda group that GuideActivity's `launcher` lazy names (case 3). The lambda's body is
 * not in the first commit and nothing reads the lazy's value, so it does nothing.
 */
public final class NoOpLambda implements Function0<Object> {
    public final Object target;
    public final int id;

    public NoOpLambda(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
