package app.canvas.dsl;

import com.lorvodex.rn.bridge.react.XhsOldRnV2BridgeProxy;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;

import app.reactnative.bundle.BundleManager;
import app.track4.TrackerHolder;
import app.webresource.WebResourceEntities;
import app.webresource.WebResourceList;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Function1 according to kind. Most kinds cast the mapper's result to one fixed type.
 * Kinds 2 and 3 delegate to helpers that take the mapper.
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
                    TrackerHolder holder = TrackerHolder.INSTANCE;
                    return (Boolean) this.mapper.invoke(obj);
                }
            case 2:
                return XhsOldRnV2BridgeProxy.mapNetworkCheck(this.mapper, obj);
            case 3:
                return ReactBundleManager.mapDownloadResult(this.mapper, obj);
            case 4:
                {
                    BundleManager manager = BundleManager.INSTANCE;
                    return (kotlin.Unit) this.mapper.invoke(obj);
                }
            case 5:
                return (WebResourceEntities) this.mapper.invoke(obj);
            // Kinds outside 0 to 5 all land here and expect a web resource list.
            default:
                {
                    boolean enabled = ReactBundleUpdater.enabled;
                    return (WebResourceList) this.mapper.invoke(obj);
                }
        }
    }

    public MappingAdapter(int i, Function1 function1) {
        this.kind = i;
        this.mapper = function1;
    }
}
