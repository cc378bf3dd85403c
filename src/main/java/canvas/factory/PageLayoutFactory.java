/*
 * Supplies page-layout components to the canvas renderer. createByType ignores the type string and
 * returns a new DslPageLayoutComponent for the given context, while create by node calls the
 * default factory's create and then throws, so only the by-type path yields a component.
 */
package canvas.factory;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.kitt.component.pagelayout.DslPageLayoutComponent;
import com.lorvodex.android.sellavel.render.Component;

public final class PageLayoutFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> createByType(CanvasContext context, String type) {
        return (Component<View>) (Component) new DslPageLayoutComponent(context);
    }

    @Override
    public final Component<View> create(CanvasContext context, CanvasNode node) {
        Component.ComponentFactory2.DefaultFactory.create();
        throw null;
    }
}
