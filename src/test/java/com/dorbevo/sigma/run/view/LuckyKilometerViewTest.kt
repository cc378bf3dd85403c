/*
 * Sets "12.3" on a LuckyKilometerView and checks that the whole kilometres fill the digit holders
 * one digit each, while the tenth sits in a RollingTextView inside the view's last child.
 */
package com.dorbevo.sigma.run.view

import android.app.Activity
import android.view.ViewGroup
import com.dorbevo.sigma.rollingtextview.RollingTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LuckyKilometerViewTest {
    @Test
    fun aDistanceWithATenthShowsTheWholeKilometresAndThenTheTenth() {
        val view = LuckyKilometerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setDisplayedNumber("12.3", false)
        // Two holders for "12", in the order they are written.
        assertEquals(listOf("1", "2"), view.digitHolders.map { it.rollingTextView.text.toString() })
        // the last child holds the tenth, after the dot
        val tenth = (view.getChildAt(view.childCount - 1) as ViewGroup).getChildAt(0) as RollingTextView
        assertEquals("3", tenth.text.toString())
    }
}
