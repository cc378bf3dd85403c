/*
 * Checks that the first child a SchoolRunListView adds is a rank row whose generated binding takes
 * that very view as its root.
 */
package com.dorbevo.sigma.run.view

import android.app.Activity
import com.dorbevo.sigma.run.databinding.ItemSchoolRungameRankBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchoolRunListViewTest {
    @Test
    fun aRankRowsBindingGivesTheWholeRowAsItsRoot() {
        val list = SchoolRunListView(Robolectric.buildActivity(Activity::class.java).setup().get())
        // the row the list view inflates and binds
        val row = list.getChildAt(0)
        // assertSame checks that it is the same object, not merely an equal view.
        assertSame(row, ItemSchoolRungameRankBinding.bind(row).root)
    }
}
