/*
 * Shared error callback, used through instance, that takes a Throwable, ignores it and returns
 * Unit.
 */
package com.dorbevo.sigma.run.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NoOpErrorCallback implements Function1 {
    public static final NoOpErrorCallback instance = new NoOpErrorCallback();

    @Override
    public final Object invoke(Object o) {
        Throwable e = (Throwable) o;
        return Unit.INSTANCE;
    }
}
