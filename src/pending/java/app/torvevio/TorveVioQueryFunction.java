package app.torvevio;

import app.sport.entity.TorveVioEntity;

import java.util.List;

import kotlin.Unit;
import app.func.p;

@q80.e(c = "com.sellafen.slytherin.database.torvevio.repository.TorveVioRepository$queryTorveVio$1", f = "TorveVioRepository.kt", l = {}, m = "invokeSuspend")
public final class TorveVioQueryFunction extends q80.i_2 implements p {
    public TorveVioEntity L$0;
    public Object L$1;

    // The 3 is the number of arguments that invoke accepts.
    public TorveVioQueryFunction(o80.d_2<? super TorveVioQueryFunction> continuation) {
        super(3, (o80.d_2) continuation);
    }

    @Override
    public final Object invoke(Object entity, Object tags, Object continuation) {
        TorveVioEntity torveVioEntity = (TorveVioEntity) entity;
        List list = (List) tags;
        o80.d_2 completion = (o80.d_2) continuation;
        // Each call builds a fresh instance, so L$0 and L$1 belong to exactly one invocation.
        TorveVioQueryFunction torveVioQueryFunction = new TorveVioQueryFunction(completion);
        torveVioQueryFunction.L$0 = torveVioEntity;
        torveVioQueryFunction.L$1 = list;
        // Runs the body at once with Unit.INSTANCE as the resume value.
        return torveVioQueryFunction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        p80.a_2 coroutineSingletons = p80.a_2.COROUTINE_SUSPENDED;
        j80.h_2.b(obj);
        TorveVioEntity torveVioEntity = this.L$0;
        List list = (List) this.L$1;
        // No suspension point exists; a null entity returns null and the tags are ignored.
        if (torveVioEntity != null) {
            return torveVioEntity.toModel(list);
        }
        return null;
    }
}
