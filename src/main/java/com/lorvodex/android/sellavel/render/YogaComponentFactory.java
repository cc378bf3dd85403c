/*
 * Builds a YogaComponent for a canvas: create passes the given node along, while createByType
 * ignores the type string and passes a null node.
 */
package com.lorvodex.android.sellavel.render;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;

public final class YogaComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvas, CanvasNode node) {
        return (Component)(new YogaComponent(canvas, node));
    }

    @Override
    public final Component<View> createByType(CanvasContext canvas, String type) {
        return (Component)(new YogaComponent(canvas, (CanvasNode)null));
    }

}
