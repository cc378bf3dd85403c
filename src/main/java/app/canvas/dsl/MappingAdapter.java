/*
 * apply forwards its input to mapper and returns the result checked against the type its kind
 * names: SingleSource for 0, Boolean for 1, Unit for 4, WebResourceEntities for 5, and List for
 * any kind not listed.
 */
package app.canvas.dsl;

import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;

import app.reactnative.bundle.BundleManager;
import app.webresource.WebResourceEntities;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 according to kind. Most kinds cast the mapper's result to one fixed type.
 * Kinds 2 and 3 return the mapper's result as it is.
 */
public final class MappingAdapter implements io.reactivex.functions.Function {
    public final Function1 mapper;
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (io.reactivex.SingleSource) this.mapper.invoke(obj);
            case 1:
                {
                    // The result is returned as an Object, not unboxed, so a null result passes
                    // the cast; only a value of another type throws ClassCastException.
                    return (Boolean) this.mapper.invoke(obj);
                }
            case 2:
                return this.mapper.invoke(obj);
            case 3:
                return this.mapper.invoke(obj);
            case 4:
                {
                    BundleManager manager = BundleManager.INSTANCE;
                    return (kotlin.Unit) this.mapper.invoke(obj);
                }
            case 5:
                return (WebResourceEntities) this.mapper.invoke(obj);
            default:
                {
                    boolean enabled = ReactBundleUpdater.bsPatchEnabled;
                    return (java.util.List) this.mapper.invoke(obj);
                }
        }
    }

    /**
     * Choose kind to match the mapper's return type, because a mismatch surfaces only when apply
     * runs.
     */
    public MappingAdapter(int i, Function1 function1) {
        this.kind = i;
        this.mapper = function1;
    }
}
