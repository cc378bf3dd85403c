/*
 * Each createByType call returns a fresh MarkdownComponent tied to the given canvas context, and
 * the type string is unused. Calling create with a CanvasNode never produces a component.
 */
package app.chat.dsl;

import android.view.View;

import com.dorbevo.sigma.chat.dsl.components.MarkdownComponent;
import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.render.Component;

public final class MarkdownComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.throwNotImplemented();
        // Throwing null guarantees a NullPointerException if the helper call above returns
        // normally.
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String str) {
        return (Component<View>) (Component) new MarkdownComponent(canvasContext);
    }
}
