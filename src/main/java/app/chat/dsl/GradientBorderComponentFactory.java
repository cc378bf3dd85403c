/*
 * Builds a GradientBorderComponent bound to the given canvas context on each createByType call and
 * ignores the type string. The node-based create path never returns a component.
 */
package app.chat.dsl;

import android.view.View;

import com.dorbevo.sigma.chat.dsl.components.GradientBorderComponent;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.render.Component;

public final class GradientBorderComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.throwNotImplemented();
        // Throwing null raises a NullPointerException, so create ends abruptly even if the helper
        // above returns.
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String str) {
        return (Component<View>) (Component) new GradientBorderComponent(canvasContext);
    }
}
