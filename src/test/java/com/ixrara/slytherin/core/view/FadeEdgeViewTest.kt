/*
 * Draws a FadeEdgeView with a red child filling it into a 200×100 bitmap. With only the left fade
 * enabled, the left-most pixel must be nearly transparent and the right-most pixel pure red.
 * Native graphics mode makes the draw really rasterise into the bitmap's pixels.
 */
package com.ixrara.slytherin.core.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FadeEdgeViewTest {

    @Test
    fun theLeftFlagFadesTheLeftEdgeAndLeavesTheRightEdge() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fade = FadeEdgeView(activity)
        fade.addView(View(activity).apply { setBackgroundColor(Color.RED) },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fade.setEdgeFadePositions(fade.edgeLeft)
        fade.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        // The view is never attached to a window, so it is measured and laid out by hand; without
        // this it would have zero size and draw nothing.
        fade.layout(0, 0, 200, 100)
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)

        fade.draw(Canvas(bitmap))

        // The left border is (all but) erased; the right border keeps the child's colour.
        assertTrue(Color.alpha(bitmap.getPixel(0, 50)) < 16)
        // x=199 is the last column of the 200-wide bitmap; exact equality means no fade touched
        // the right edge.
        assertEquals(Color.RED, bitmap.getPixel(199, 50))
    }
}
