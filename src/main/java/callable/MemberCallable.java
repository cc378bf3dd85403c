/*
 * Defines a uniform way to invoke a reflected member. Callers read the expected parameter types
 * and the return type, then pass an argument array to call. Callables.checkArguments rejects an
 * array whose length differs from the parameter count before any invocation.
 */
package callable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface MemberCallable<M extends Member> {
    List<Type> getParameterTypes();

    M getMember();

    Object call(Object[] objArr) throws IllegalAccessException, InstantiationException, InvocationTargetException;

    public final class Callables {
        public static <M extends Member> void checkArguments(MemberCallable<? extends M> callable, Object[] objArr) {
            // Only the count is checked, not the types. With 2 expected and 3 given, it throws
            // "Callable expects 2 arguments, but 3 were provided."
            if (callable.getParameterTypes().size() != objArr.length) {
                StringBuilder sb = new StringBuilder("Callable expects ");
                throw new IllegalArgumentException(sb.append(callable.getParameterTypes().size()).append(" arguments, but ").append(objArr.length).append(" were provided.").toString());
            }
        }
    }

    Type getReturnType();
}
