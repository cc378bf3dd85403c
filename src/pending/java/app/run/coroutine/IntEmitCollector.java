package app.run.coroutine;

import j80.Unit;

import kb0.FlowCollector;

import o80.Continuation;

public final class IntEmitCollector<T> implements FlowCollector {
    public static final IntEmitCollector instance = new IntEmitCollector<>();

    @Override
    public final Object emit(Object t, Continuation continuation) {
        ((Number) t).intValue();
        return Unit.INSTANCE;
    }
}
