/*
 * Adapts a Kotlin Function1 returning Boolean to an RxJava Predicate; a null result throws
 * NullPointerException when it is unboxed.
 */
package app.canvas.dsl;

import kotlin.jvm.functions.Function1;

public final class FunctionPredicate implements io.reactivex.functions.Predicate {
    public final Function1 predicate;

    @Override
    public final boolean test(Object obj) {
        return (Boolean) predicate.invoke(obj);
    }

    public FunctionPredicate(Function1 function1) {
        this.predicate = function1;
    }
}
