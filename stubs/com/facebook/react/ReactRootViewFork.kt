// Stands in for the patched React Native fork's instanceRef on ReactRootView (not served): the view's own
// reference to its ReactInstanceManager, which the served react-android keeps in the private field
// mReactInstanceManager. Setting it to null drops the view's hold on a destroyed manager.
@file:JvmName("ReactRootViewFork")

package com.facebook.react

private val instanceManagerField by lazy {
    ReactRootView::class.java.getDeclaredField("mReactInstanceManager").apply { isAccessible = true }
}

var ReactRootView.instanceRef: ReactInstanceManager?
    get() = instanceManagerField.get(this) as? ReactInstanceManager
    set(value) {
        instanceManagerField.set(this, value)
    }
