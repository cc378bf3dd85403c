/*
 * Lets a Kotlin one-argument function serve as an RxJava Function, with kind choosing the type the
 * result is cast to.
 */
package app.state.reducer;

import java.util.List;
import java.util.Map;


import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements io.reactivex.functions.Function {
    public final Function1 function;
    public final int kind;

    public FunctionAdapter(int kind, Function1 function) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        // Kind 0 casts to String, 1 to Pair and 2 to Map; any other value, such as 7, casts to
        // List. A result of another type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (String) this.function.invoke(obj);
            case 1:
                return (kotlin.Pair) this.function.invoke(obj);
            case 2:
                return (Map) this.function.invoke(obj);
            default:
                return (List) this.function.invoke(obj);
        }
    }
}
