package app.step;

import j80.n;

import kb0.g;

import o80.d_2;

/**
 * Ignores every emitted value and returns n.a. The cast throws for values not of type n.
 */
public final class DiscardingCollector<T> implements g {
    public static final DiscardingCollector instance = new DiscardingCollector<>();

    @Override
    public final Object emit(Object obj, d_2 continuation) {
        n unit = (n) obj;
        return n.a;
    }
}
