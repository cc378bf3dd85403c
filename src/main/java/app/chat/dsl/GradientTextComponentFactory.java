/*
 * Factory whose createByType always returns a new GradientTextComponent for the supplied canvas
 * context, whatever type string it gets. Creation from a CanvasNode through create always ends in
 * an exception.
 */
package app.chat.dsl;

import android.view.View;

import com.dorbevo.sigma.chat.dsl.components.GradientTextComponent;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.render.Component;

public final class GradientTextComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.throwNotImplemented();
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String str) {
        // The cast through the raw Component type is what lets the component be returned as
        // Component<View>.
        return (Component<View>) (Component) new GradientTextComponent(canvasContext);
    }
}
