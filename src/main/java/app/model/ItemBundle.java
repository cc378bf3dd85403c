/*
 * Pairs a list of node transforms with animation parameters; both references are fixed at
 * construction.
 */
package app.model;

import java.util.List;

import app.animation2.AnimationParams;
import app.animation2.NodeTransform;

public final class ItemBundle {
    public final List<NodeTransform> items;
    public final AnimationParams source;

    public ItemBundle(List<NodeTransform> list, AnimationParams animationParams) {
        this.items = list;
        this.source = animationParams;
    }
}
