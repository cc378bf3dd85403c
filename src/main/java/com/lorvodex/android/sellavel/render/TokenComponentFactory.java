/*
 * Chooses between a token text component and a plain text component by a node's token_type
 * attribute.
 */
package com.lorvodex.android.sellavel.render;

import android.view.View;

import com.lorvodex.android.sellavel.CanvasContext;
import com.lorvodex.android.sellavel.data.CanvasNode;

public final class TokenComponentFactory implements Component.ComponentFactory2 {

    @Override
    public final Component<View> create(CanvasContext canvas, CanvasNode node) {
        // node must be non-null here. A missing token_type is checked as an empty string; a name
        // that fails isValidTokenName falls back to a plain TextComponent.
        String tokenType = node.getAttributes().getString("token_type");
        String tokenName = tokenType == null ? "" : tokenType;
        TokenTextComponent.HELPER.getClass();
        Component component;
        if (TokenTextComponent.HELPER.isValidTokenName(tokenName)) {
            component = (Component) (new TokenTextComponent(canvas, node));
        } else {
            component = (Component) (new TextComponent(canvas, node));
        }
        return component;
    }

    @Override
    public final Component<View> createByType(CanvasContext canvas, String type) {
        // Unlike create, this always builds a TokenTextComponent with no node and ignores type.
        return (Component) (new TokenTextComponent(canvas, (CanvasNode) null));
    }
}
