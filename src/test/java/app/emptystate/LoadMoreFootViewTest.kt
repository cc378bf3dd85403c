/*
 * Checks that the load-more footer of LoadMoreRecycleView holds exactly one Lottie loading view
 * while default load-more is on and none while it is off. The animation JSON is first put into
 * Lottie's cache under the asset path the footer loads, so no asset file is read. A three-item
 * adapter is set on the list, and the list wraps it. The footer is then created by asking the
 * wrapping adapter for the view type at position 3.
 */
package app.emptystate

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.lorvodex.widgets.recyclerviewwidget.LoadMoreAdapter
import com.lorvodex.widgets.recyclerviewwidget.LoadMoreRecycleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoadMoreFootViewTest {
    private class Items : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        /**
         * Three items put the footer at index 3, the first position past the items, which is the
         * view type requested below.
         */
        override fun getItemCount() = 3
    }

    @Test
    fun enablingLoadMoreShowsTheLoadingAnimationInTheFooter() {
        // the footer's loading animation, as Lottie caches an asset it has read
        LottieCompositionFactory.fromJsonStringSync(
            """{"v":"5.7.4","fr":30,"ip":0,"op":60,"w":100,"h":80,"nm":"loading","ddd":0,"assets":[],"layers":[]}""",
            "asset_anim/gray_loading.json",
        )
        val list = LoadMoreRecycleView(RuntimeEnvironment.getApplication())
        list.adapter = Items()
        // The cast shows the list swapped the Items adapter for a LoadMoreAdapter wrapper when it
        // was set.
        val adapter = list.adapter as LoadMoreAdapter<*>
        // the list makes its footer through the wrapping adapter
        adapter.onCreateViewHolder(list, adapter.getItemViewType(3))
        // footView is read only after the wrapper has created the footer holder through the
        // onCreateViewHolder call above.
        val footer = adapter.footView!!
        footer.setDefaultLoadMore(true)
        assertEquals(1, footer.childCount)
        assertTrue(footer.getChildAt(0) is LottieAnimationView)
        // switched off and on again, it shows the animation again
        footer.setDefaultLoadMore(false)
        // Turning it off removes the child entirely rather than hiding it. Turning it on again
        // must therefore add the view anew, which is what the last assertion checks.
        assertEquals(0, footer.childCount)
        footer.setDefaultLoadMore(true)
        assertEquals(1, footer.childCount)
    }
}
