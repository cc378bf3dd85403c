/*
 * Handles each list emitted to the run PK game fragment. create builds a fresh instance bound to
 * the same fragment with the emitted value stored, invoke casts the argument to List and chains
 * create and invokeSuspend, and invokeSuspend passes the list to the fragment's rank list unless
 * the fragment is detached or isMineSelected is set.
 */
package app.pk.observers;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.dorbevo.sigma.run.pk.PKRunGameFragment;

import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRunGameFragment$registerStatePropertyObserver$6", f = "PKRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class PKRunStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // Value handed to create; invokeSuspend reads it back as a List.
    public Object emitted;
    public final PKRunGameFragment fragment;

    public PKRunStateCollector(PKRunGameFragment pKRunGameFragment, Continuation<? super PKRunStateCollector> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pKRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        PKRunStateCollector pKRunStateCollector = new PKRunStateCollector(this.fragment, (Continuation) continuation);
        pKRunStateCollector.emitted = value;
        return (Continuation<Unit>) (Continuation) pKRunStateCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PKRunStateCollector) (Object) create((List) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this lambda was resumed with a failure result; nothing below suspends, so
        // the body finishes in one call.
        ResultKt.throwOnFailure(obj);
        List list = (List) this.emitted;
        // Emissions arriving while the fragment is not added are dropped without touching the
        // fragment.
        if (!this.fragment.isAdded()) {
            return Unit.INSTANCE;
        }
        // The rank list is refreshed only while isMineSelected is false; otherwise the emitted
        // list is discarded.
        if (!this.fragment.isMineSelected) {
            this.fragment.updateRankList(list);
        }
        return Unit.INSTANCE;
    }
}
