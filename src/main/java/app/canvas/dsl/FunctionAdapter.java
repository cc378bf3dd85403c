/*
 * Adapts a Kotlin Function1 to an RxJava Function. apply passes its input to mapper unchanged and
 * returns the result cast to the type its kind expects: ComponentTree for 0, Pair for 1,
 * SingleSource for 2, TemplatePackageSource for 3, File for 4, no cast for 5, and
 * WebResourceEntities for any other kind.
 */
package app.canvas.dsl;

import java.io.File;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager;
import com.lorvodex.android.sellavel.render.ComponentTree;

import app.template.TemplatePackageSource;
import app.webresource.WebResourceEntities;
import kotlin.jvm.functions.Function1;

public final class FunctionAdapter implements io.reactivex.functions.Function {
    public final Function1 mapper;
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    Object lock = DslRendererImpl.LOCK;
                    // A result of another type throws ClassCastException here rather than further
                    // down the stream; a null result passes the cast.
                    return (ComponentTree) this.mapper.invoke(obj);
                }
            case 1:
                {
                    TemplateManagerImpl.TemplateFiles companion = TemplateManagerImpl.TemplateFiles;
                    return (kotlin.Pair) this.mapper.invoke(obj);
                }
            case 2:
                {
                    TemplateManagerImpl.TemplateFiles companion = TemplateManagerImpl.TemplateFiles;
                    return (io.reactivex.SingleSource) this.mapper.invoke(obj);
                }
            case 3:
                {
                    UnifiedTemplateManager.Companion companion = UnifiedTemplateManager.Companion;
                    return (TemplatePackageSource) this.mapper.invoke(obj);
                }
            case 4:
                return (File) this.mapper.invoke(obj);
            case 5:
                return this.mapper.invoke(obj);
            default:
                return (WebResourceEntities) this.mapper.invoke(obj);
        }
    }

    /**
     * kind must match the mapper's return type, since the cast in apply is the only check made.
     */
    public FunctionAdapter(int i, Function1 function1) {
        this.kind = i;
        this.mapper = function1;
    }
}
