/*
 * Shows a full-screen image pager on top of OpenImageActivity by handing its base class the views
 * from one lazily inflated layout binding. Each overridden accessor returns a view from that same
 * binding. onCreate fits the status bar spacer, enlarges and debounces the close button, turns off
 * touch-to-close and removes the pager's item animations. Y writes a one-based page counter into
 * the indicator text.
 */
package com.dorbevo.sigma.route.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.flyjingfish.openimagelib.OpenImageActivity
import com.flyjingfish.openimagelib.widget.TouchCloseLayout
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.databinding.ActivityLordeVioPhotoPreviewBinding

class LordeVioPhotoPreviewActivity : OpenImageActivity() {
    
    /**
     * The binding is inflated on first access, so every accessor and onCreate share that one
     * instance.
     */
    val viewBindingLazy: Lazy<ActivityLordeVioPhotoPreviewBinding> =
        lazy { ActivityLordeVioPhotoPreviewBinding.inflate(layoutInflater) }
    val binding: ActivityLordeVioPhotoPreviewBinding
        get() = viewBindingLazy.value
    
    override fun R(): TouchCloseLayout = binding.touchCloseRoot
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarView(binding.statusBarView).init()
        
        with(binding.closeButton) {
            // Converts 20 dp to pixels with the system display metrics; at density 3.0 this is 60
            // px added on every side of the button's touch area.
            val padding = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            com.blankj.utilcode.util.ClickUtils.expandClickArea(this, padding, padding, padding, padding)
        }
        
        with(binding.touchCloseLayout) {
            setDisEnableTouchClose(true)
        }
        
        // A ViewPager2's first child is its internal RecyclerView; with no item animator, page
        // changes do not run change animations.
        with(U().getChildAt(0)) {
            if (this is RecyclerView) {
                setItemAnimator(null)
            }
        }
        
        // Taps that come within 500 ms of a handled tap are ignored, so a double tap triggers only
        // one back press.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.closeButton, 500L) { onBackPressed() }
    }
    
    override fun Q(): View = binding.placeholderView
    override fun T(): TouchCloseLayout = binding.touchCloseLayout
    override fun U(): ViewPager2 = binding.viewPager
    override fun V(): FrameLayout = binding.container
    
    /**
     * The position is zero-based: position 0 of 5 shows "1/5".
     */
    override fun Y(position: Int, total: Int) {
        binding.pageIndicator.text = "${position + 1}/$total"
    }
    
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
