package com.lorvodex.android.sellavel.render;

/**
 * Two stateless kinds, leaf and container, each with one shared INSTANCE.
 */
public abstract class ComponentKind {

    public static final class LeafKind extends ComponentKind {
        public static final LeafKind INSTANCE = new LeafKind();
    }

    public static final class ContainerKind extends ComponentKind {
        public static final ContainerKind INSTANCE = new ContainerKind();
    }
}
