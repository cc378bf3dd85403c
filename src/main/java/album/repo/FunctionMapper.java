/*
 * Adapts a Function1 to an RxJava map Function. Every kind, unknown ones included, returns the
 * function's result for the element as the mapped value, so the kind never changes the output.
 */
package album.repo;

import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Function1 function;

    public FunctionMapper(int index, Function1 function1) {
        this.kind = index;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        Function1 function = this.function;
        switch (this.kind) {
            case 0:
                return function.invoke(obj);
            case 1: {
                TemplateManagerImpl.TemplateFiles companion = TemplateManagerImpl.TemplateFiles;
                return function.invoke(obj);
            }
            case 2:
                return function.invoke(obj);
            default:
                return function.invoke(obj);
        }
    }
}
