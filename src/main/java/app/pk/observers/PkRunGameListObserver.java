/*
 * Receives a rank list for the run-game fragment and passes it to updateRankList, but only while
 * the fragment is added and isMineSelected is set. invoke sends the list to create, which builds a
 * new instance on the same fragment with the list in result, then invokeSuspend runs on that
 * instance. Lists that arrive while isMineSelected is false or the fragment is not added are
 * dropped, not kept for later.
 */
package app.pk.observers;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import com.dorbevo.sigma.run.pk.PKRunGameFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.List;

/** While the fragment is added and the own school is selected, shows the received rank list. */
@DebugMetadata(c = "com.dorbevo.sigma.run.pk.PKRunGameFragment$registerStatePropertyObserver$4", f = "PKRunGameFragment.kt", l = {}, m = "invokeSuspend")
public final class PkRunGameListObserver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final PKRunGameFragment fragment;

    public PkRunGameListObserver(PKRunGameFragment pKRunGameFragment, Continuation<? super PkRunGameListObserver> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = pKRunGameFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PkRunGameListObserver pkRunGameListObserver = new PkRunGameListObserver(this.fragment, (Continuation) continuation);
        pkRunGameListObserver.result = obj;
        return (Continuation<Unit>) (Continuation) pkRunGameListObserver;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PkRunGameListObserver pkRunGameListObserver = (PkRunGameListObserver) (Object) create((List) obj, (Continuation) obj2);
        return pkRunGameListObserver.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // A null list is not filtered out here and goes on to updateRankList.
        List list = (List) this.result;
        // Checked first, so a fragment that is not added gets no update whatever isMineSelected
        // holds.
        if (this.fragment.isAdded()) {
            if (this.fragment.isMineSelected) {
                this.fragment.updateRankList(list);
            }
        }
        return Unit.INSTANCE;
    }
}
