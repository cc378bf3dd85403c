/*
 * Adapts a Kotlin Function1 to an RxJava Predicate. Both kinds invoke the mapper once and unbox
 * its result, so a null result throws NullPointerException and a non-Boolean one throws
 * ClassCastException.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements io.reactivex.functions.Predicate {
    public final Function1 mapper;
    public final int kind;

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    Object lock = DslRendererImpl.LOCK;
                    return (Boolean) this.mapper.invoke(obj);
                }
            default:
                {
                    TemplateManagerImpl.TemplateFiles companion = TemplateManagerImpl.TemplateFiles;
                    return (Boolean) this.mapper.invoke(obj);
                }
        }
    }

    /**
     * kind only selects the branch in test; both branches return the same value.
     */
    public PredicateAdapter(int i, Function1 function1) {
        this.kind = i;
        this.mapper = function1;
    }
}
