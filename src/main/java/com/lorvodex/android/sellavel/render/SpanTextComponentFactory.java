/*
 * Builds a SpanTextComponent for a canvas: create hands over the given node, while createByType
 * ignores the type string and uses a null node.
 */
package com.lorvodex.android.sellavel.render;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;

public final class SpanTextComponentFactory implements Component.ComponentFactory2 {
    @Override
    public final Component<View> create(CanvasContext canvas, CanvasNode node) {
        return (Component)(new SpanTextComponent(canvas, node));
    }

    @Override
    public final Component<View> createByType(CanvasContext canvas, String type) {
        return (Component)(new SpanTextComponent(canvas, (CanvasNode)null));
    }
}
