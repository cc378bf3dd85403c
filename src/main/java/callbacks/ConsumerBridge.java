package callbacks;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * An Rx Consumer that hands each item to the Kotlin function it wraps. The kind only tells the
 * call sites apart; every kind does the same.
 */
public final class ConsumerBridge implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ConsumerBridge(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object item) {
        ((Function1<Object, ?>) this.target).invoke(item);
    }
}
