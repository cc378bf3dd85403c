/*
 * Wraps a reflected Method so it can be invoked through MemberCallable, in two forms. The bound
 * form carries its receiver and takes only the method's own arguments. The unbound form takes the
 * receiver as its first argument, so its type list starts with the declaring class. Both check the
 * argument count, then call Method.invoke, whose reflective exceptions reach the caller.
 */
package callable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class MethodCallable implements MemberCallable {
    public final Method method;
    /**
     * This is the list that argument arrays are checked against. For unbound callables it is one
     * longer than the method's own parameters.
     */
    public final List<Type> parameterTypes;
    /**
     * Holds the erased return class from getReturnType, not the generic return type.
     */
    public final Type returnType;

    @Override
    public final List<Type> getParameterTypes() {
        return this.parameterTypes;
    }

    @Override
    public final Member getMember() {
        return null;
    }

    @Override
    public final Type getReturnType() {
        return this.returnType;
    }

    /**
     * The receiver is fixed at construction, and Method.invoke ignores it for a static method.
     */
    public static final class BoundMethodCallable extends MethodCallable implements AudioPlayer {
        public final Object receiver;

        @Override
        public final Object call(Object[] objArr) throws IllegalAccessException, InvocationTargetException {
            Callables.checkArguments(this, objArr);
            // A copy of the array, not the caller's own, is passed to invoke.
            return this.method.invoke(this.receiver, Arrays.copyOf(objArr, objArr.length));
        }

        public BoundMethodCallable(Method method, Object obj) {
            super(method, Arrays.asList(method.getGenericParameterTypes()));
            this.receiver = obj;
        }
    }

    public static final class UnboundMethodCallable extends MethodCallable {
        @Override
        public final Object call(Object[] objArr) throws IllegalAccessException, InvocationTargetException {
            Callables.checkArguments(this, objArr);
            // The first argument is the receiver. parameterTypes holds the declaring class followed
            // by the method's parameter types.
            Object obj = objArr[0];
            // checkArguments guarantees at least one element, because the type list always holds
            // the declaring class. For String.substring(int) called with ["abc", 1], obj is "abc"
            // and args is [1]. A one-element array invokes with no arguments.
            Object[] args = objArr.length <= 1 ? new Object[0] : ArraysKt.copyOfRange(objArr, 1, objArr.length);
            return this.method.invoke(obj, Arrays.copyOf(args, args.length));
        }

        public UnboundMethodCallable(Method method) {
            super(method, withReceiver(method));
        }
    }

    /**
     * Builds the declaring class followed by the generic parameter types, so foo(int, String) on
     * class A gives [A, int, String].
     */
    private static List<Type> withReceiver(Method method) {
        List<Type> list = new ArrayList<>();
        list.add(method.getDeclaringClass());
        list.addAll(Arrays.asList(method.getGenericParameterTypes()));
        return list;
    }

    public MethodCallable(Method method, List list) {
        this.method = method;
        this.parameterTypes = list;
        this.returnType = method.getReturnType();
    }
}
