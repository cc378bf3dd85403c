/*
 * Each field wraps one of View's pivot accessors in a Property, so anything that animates a
 * Property<View, Float> can move the pivot.
 */
package animation2

import android.util.Property
import android.view.View

/**
 * The pivot point's coordinates as animatable view properties, which View itself doesn't offer.
 */
object PivotProperties {
    @JvmField
    val pivotX: Property<View, Float> = object : Property<View, Float>(Float::class.java, "pivotX") {
        override fun get(view: View): Float = view.pivotX

        override fun set(view: View, value: Float) {
            // The pivot sets where later scale and rotation center.
            view.pivotX = value
        }
    }

    @JvmField
    val pivotY: Property<View, Float> = object : Property<View, Float>(Float::class.java, "pivotY") {
        override fun get(view: View): Float = view.pivotY

        override fun set(view: View, value: Float) {
            view.pivotY = value
        }
    }
}
