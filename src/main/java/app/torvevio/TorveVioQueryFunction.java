/*
 * Maps a stored entity plus a list of tags to its model, as a three-argument suspend function.
 * invoke builds a fresh instance for each call, stores the two inputs in L$0 and L$1, and runs
 * invokeSuspend right away. invokeSuspend never suspends: it returns the model, or null when the
 * entity is null.
 */
package app.torvevio;

import app.sport.entity.TorveVioEntity;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

@DebugMetadata(c = "com.sellafen.slytherin.database.torvevio.repository.TorveVioRepository$queryTorveVio$1", f = "TorveVioRepository.kt", l = {}, m = "invokeSuspend")
public final class TorveVioQueryFunction extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Entity passed to invoke; when it is null, invokeSuspend returns null.
    public TorveVioEntity L$0;
    // Tag list passed to invoke and handed on to toModel.
    public Object L$1;

    public TorveVioQueryFunction(Continuation<? super TorveVioQueryFunction> continuation) {
        // Arity 3 matches the entity, tags and continuation arguments of invoke.
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object entity, Object tags, Object continuation) {
        TorveVioEntity torveVioEntity = (TorveVioEntity) entity;
        List list = (List) tags;
        Continuation completion = (Continuation) continuation;
        // Each call gets a new instance, so the L$0 and L$1 of one call are never seen by another.
        TorveVioQueryFunction torveVioQueryFunction = new TorveVioQueryFunction(completion);
        torveVioQueryFunction.L$0 = torveVioEntity;
        torveVioQueryFunction.L$1 = list;
        // Runs the body at once with Unit.INSTANCE as the resume value.
        return torveVioQueryFunction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Rethrows if the resume value carries a failure; the Unit passed by invoke goes through.
        ResultKt.throwOnFailure(obj);
        TorveVioEntity torveVioEntity = this.L$0;
        List list = (List) this.L$1;
        if (torveVioEntity != null) {
            return torveVioEntity.toModel(list);
        }
        return null;
    }
}
