/*
 * Factory that supplies fold/expand layout components to the canvas renderer.
 */
package cytadex;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;
import com.lorvodex.android.sellavel.kitt.component.foldexpandlayout.DslCytaDexLayoutComponent;
import com.lorvodex.android.sellavel.render.Component;

/**
 * 紧凑布局组件Component工厂
 *
 */
public final class CytaDexLayoutFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvasContext, CanvasNode canvasNode) {
        Component.ComponentFactory2.DefaultFactory.create();
        throw null;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvasContext, String s) {
        return (Component) (new DslCytaDexLayoutComponent(canvasContext));
    }
}
