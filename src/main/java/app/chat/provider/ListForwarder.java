/*
 * Adapts a list callback: invoke passes its argument on to the wrapped Function1 and always
 * returns Unit, with kind deciding whether the list is normalized first.
 */
package app.chat.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.List;

public final class ListForwarder implements Function1 {
    public final int kind;
    public final Function1 delegate;

    public ListForwarder(int kind, Function1 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.delegate;
        switch (i) {
            case 0:
                List list = (List) obj;
                Function1 function1 = (Function1) obj2;
                // Kind 0 replaces a null or empty list with the shared empty list, so the delegate
                // never receives null.
                function1.invoke(list != null && !list.isEmpty() ? list : CollectionsKt.emptyList());
                return Unit.INSTANCE;
            default:
                function1 = (Function1) obj2;
                function1.invoke((List) obj);
                return Unit.INSTANCE;
        }

    }
}
