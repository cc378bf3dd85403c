/*
 * Previews a running note's images on top of OpenImageActivity, giving the base class its
 * container, touch-close layout, pager, root and background views from one view binding. onCreate
 * sets up debounced close and delete buttons; delete calls deleteImageOfPreviewNote on the
 * Mavericks RunningNotePublishViewModel. onCreate also registers a RunNoteImagePreviewListener
 * built around this activity under its toString() key. updateImages(false) calls O(false), and
 * true does nothing.
 */
package com.dorbevo.sigma.run.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.util.TypedValue
import com.airbnb.mvrx.viewModel
import com.dorbevo.sigma.run.viewmodel.RunningNotePublishViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ClickUtils
import com.flyjingfish.openimagelib.OpenImageActivity
import com.flyjingfish.openimagelib.l0_2
import com.flyjingfish.openimagelib.u_2
import com.flyjingfish.openimagelib.widget.TouchCloseLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.databinding.ActivityRunNoteImagePreviewBinding
import app.run.listener.RunNoteImagePreviewListener
import androidx.activity.SwitchLambda

class RunNoteImagePreviewActivity : OpenImageActivity() {
    /**
     * Lazy, so onCreate and the view getters that the base class calls all share one binding,
     * inflated on first access.
     */
    val binding by lazy { ActivityRunNoteImagePreviewBinding.inflate(layoutInflater) }

    /**
     * Activity-scoped RunningNotePublishViewModel from its Mavericks factory, created on first use.
     */
    val viewModel: RunningNotePublishViewModel by viewModel()

    /** The "page_source" int of the "mavericks:arg" bundle (0 without it), read on first use. */
    @JvmField
    val viewModelLazy: Lazy<Any?> = lazy(SwitchLambda(this, 21))

    /** The preview's pages and pager. */
    lateinit var imageHelper: l0_2

    /** With no image left (false), the preview closes. */
    fun updateImages(hasImages: Boolean) {
        if (!hasImages) {
            O(false)
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }

    override fun V(): FrameLayout = binding.contentContainer

    override fun T(): TouchCloseLayout = binding.touchCloseLayout

    override fun U(): ViewPager2 = binding.viewPager

    override fun R(): TouchCloseLayout = binding.root

    override fun Q(): View = binding.backgroundView

    /**
     * Shows a 1-based counter: position 0 with totalCount 4 displays 1/4.
     */
    override fun Y(position: Int, totalCount: Int) {
        binding.indexText.text = "${position + 1}/${totalCount}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageHelper = l0_2(this)

        // Each button ignores repeat taps that come within 500 ms of the last accepted one.
        ClickUtils.applySingleDebouncing(binding.closeImage, 500L) {
            finish()
        }

        ClickUtils.applySingleDebouncing(binding.deleteButton, 500L) {
            viewModel.deleteImageOfPreviewNote()
        }

        ClickUtils.applySingleDebouncing(binding.optionButton, 500L) {
        }

        // 以监听器的 toString() 作为 key 注册，并写入页面状态
        val listener = RunNoteImagePreviewListener(this)
        u_2.c().e.put(listener.toString(), listener)
        z.i.setValue(listener.toString())

        ImmersionBar.with(this).titleBar(binding.titleBar).init()

        // 20 dp converted to pixels for the current density (60 px at density 3), added on each
        // side of the close icon's tap area.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt()
        ClickUtils.expandClickArea(binding.closeImage, size, size, size, size)

        (binding.viewPager.getChildAt(0) as? RecyclerView)?.apply {
            // ViewPager2's first child is its internal RecyclerView. Clearing its item animator
            // stops item change animations such as after a deletion, and the safe cast skips this
            // if that child is something else.
            itemAnimator = null
        }
    }
}
