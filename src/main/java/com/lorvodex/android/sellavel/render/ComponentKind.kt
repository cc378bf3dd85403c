package com.lorvodex.android.sellavel.render

/**
 * Two stateless kinds, leaf and container, each one shared object.
 */
sealed class ComponentKind {

    object LeafKind : ComponentKind()

    object ContainerKind : ComponentKind()
}
