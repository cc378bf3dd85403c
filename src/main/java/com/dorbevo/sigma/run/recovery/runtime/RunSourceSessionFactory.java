/*
 * Builds a cadence sequence adapter for a session by wrapping a new persistence writer that shares
 * this factory's store and coroutine scope.
 */
package com.dorbevo.sigma.run.recovery.runtime;

import app.lambdas.LambdaDispatcher;
import run.recovery.store.RunRecoverySession;
import run.recovery.store.RunCadencePersistenceWriter;
import run.recovery.store.RunRecoveryStore;

public final class RunSourceSessionFactory implements RunRecorderFactory {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final RunRecoveryStore store;

    public RunSourceSessionFactory(RunRecoveryStore runRecoveryStore, kotlinx.coroutines.CoroutineScope coroutineScope) {
        this.store = runRecoveryStore;
        this.scope = coroutineScope;
    }

    @Override
    public final CadenceSequenceAdapter create(RunRecoverySession session, long tick, LambdaDispatcher lambdaDispatcher) {
        // Each call makes a new writer keyed by the session's client session id and source
        // generation, starting at the given tick, with the dispatcher passed in as its callback.
        return new CadenceSequenceAdapter(new RunCadencePersistenceWriter(session.getClientSessionId(), session.getSourceGeneration(), this.store, this.scope, tick, (kotlin.jvm.functions.Function1) lambdaDispatcher));
    }

}
