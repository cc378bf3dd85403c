/*
 * Component factory that ignores the requested type and builds a flex-layout DSL component for the
 * given canvas context; building from a canvas node is not supported.
 */
package app.canvas.measure;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.kitt.component.flexlayout.DslFlexLayoutComponent;
import com.lorvodex.android.sellavel.render.Component;

public final class DslComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.throwNotImplemented();
        // If throwNotImplemented returns, throw null raises a NullPointerException, so this method
        // never returns a component.
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String type) {
        // The type string is unused; the double cast widens the generic type to Component<View>.
        return (Component<View>) (Component) new DslFlexLayoutComponent(canvasContext);
    }
}
