package album.repo;

import kotlin.jvm.functions.Function1;

/**
 * Hands each error of an Rx subscription to function. Every kind does the same; kind only tells
 * the subscriptions apart.
 */
public final class ErrorConsumer implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final Function1 function;

    public ErrorConsumer(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
