/*
 * Produces a new PhaseScoreIconComponent for the given canvas context on every createByType call,
 * independent of the type string. The create overload taking a CanvasNode always throws instead of
 * returning.
 */
package app.chat.dsl;

import android.view.View;

import com.dorbevo.sigma.chat.dsl.components.PhaseScoreIconComponent;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.render.Component;

public final class PhaseScoreIconComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.throwNotImplemented();
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String str) {
        // The double cast through raw Component adapts the component to the declared
        // Component<View> return type.
        return (Component<View>) (Component) new PhaseScoreIconComponent(canvasContext);
    }
}
