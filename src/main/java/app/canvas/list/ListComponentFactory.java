/*
 * Creates list components for the canvas renderer. Both entry points build a ListComponent, cast
 * through the raw Component type so it fits the Component<View> return type.
 */
package app.canvas.list;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.list.ListComponent;

public final class ListComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        return (Component<View>) (Component) new ListComponent(canvasContext, canvasNode);
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String str) {
        // The type string is ignored and no node is passed, so the component starts without node
        // data.
        return (Component<View>) (Component) new ListComponent(canvasContext, null);
    }
}
