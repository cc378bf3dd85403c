/*
 * Component factory for the DSL list layout: createByType ignores the requested type string,
 * always returns a new DslListLayoutComponent for the given context, and casts it to a View-typed
 * component.
 */
package list;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.kitt.component.list.DslListLayoutComponent;
import com.lorvodex.android.sellavel.render.Component;

public final class DslComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext context, CanvasNode node) {
        Component.ComponentFactory2.DefaultFactory.create();
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext context, String type) {
        return (Component<View>) (Component) new DslListLayoutComponent(context);
    }
}
