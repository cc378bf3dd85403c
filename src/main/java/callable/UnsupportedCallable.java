/*
 * A stateless MemberCallable for declarations that cannot be invoked. It reports no parameters, a
 * void return type and no member, and call throws UnsupportedOperationException whatever arguments
 * it gets.
 */
package callable;

import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class UnsupportedCallable implements MemberCallable {
    /**
     * A single shared instance is enough because the class holds no state.
     */
    public static final UnsupportedCallable INSTANCE = new UnsupportedCallable();

    @Override
    public final List<Type> getParameterTypes() {
        return CollectionsKt.emptyList();
    }

    @Override
    public final Member getMember() {
        return null;
    }

    @Override
    public final Type getReturnType() {
        return Void.TYPE;
    }

    @Override
    public final Object call(Object[] objArr) {
        // The exception is thrown without looking at objArr, so even a null or empty array fails
        // the same way.
        throw new UnsupportedOperationException("call/callBy are not supported for this declaration.");
    }
}
