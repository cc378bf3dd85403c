/*
 * Renders one row in a data-import list of source apps, with a name, an icon loaded from a URI
 * string and a status area. setStatus maps an ImportStatus to one of three layouts. Disconnected
 * shows only an arrow. Connected with state 0 or 10 shows the synced count and a spinning loader.
 * Any other connected state shows the hasConnected view and an arrow. The spinner is started or
 * stopped through the companion functions, posted so they run after current work on the view's
 * thread. The row and the hasConnected view each take their own debounced click listener.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemAppBinding
import app.connect.ui.ConnectedTextHelper
import dataimport.ImportStatus
import ui.viewbinding.ContentViewFinder

class DataImportAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Outside edit mode the binding is created on first access, after init has inflated the
     * layout.
     */
    private val bindingDelegate = ContentViewFinder.bindingCallback.let {
        if (isInEditMode) {
            val binding = RecycleItemAppBinding.bind(this)
            EagerViewBindingProperty<ViewGroup, RecycleItemAppBinding>(binding)
        } else {
            LazyViewBindingProperty<ViewGroup, RecycleItemAppBinding>(it) { view -> RecycleItemAppBinding.bind(view) }
        }
    }
    private val binding: RecycleItemAppBinding by bindingDelegate

    /**
     * The companion functions can reach the private binding, which lets the posted lambdas in
     * setStatus start and stop the spinner by view.
     */
    companion object {
        /**
         * 启动加载动画（同步中状态）。
         */
        @JvmStatic
        fun startSpinnerAnim(view: DataImportAppView) {
            val binding = view.binding
            binding.loadingView.playAnimation()
        }

        /**
         * 停止加载动画（未连接状态）。
         */
        @JvmStatic
        fun stopSpinnerAnim(view: DataImportAppView) {
            view.binding.loadingView.cancelAnimation()
        }

        /**
         * 停止加载动画（已连接但非同步中状态）。
         */
        @JvmStatic
        fun stopSpinnerAnimConnected(view: DataImportAppView) {
            // Does the same as stopSpinnerAnim; setStatus calls this one from the connected,
            // non-syncing branch.
            view.binding.loadingView.cancelAnimation()
        }
    }

    init {
        // Unlike the card views, this row uses ConstraintLayout params, with full width,
        // wrap-content height and no explicit margins.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        this.layoutParams = lp
        LayoutInflater.from(context).inflate(R.layout.recycle_item_app, this, true)
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // The whole row's click is debounced at 500 ms; null removes the listener.
            ClickUtils.applySingleDebouncing(binding.root, 500L, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    fun setOnRefreshClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // Only the hasConnected view gets this listener, so it can be clicked only in the
            // connected, non-syncing state.
            ClickUtils.applySingleDebouncing(binding.hasConnected, 500L, listener)
        } else {
            binding.hasConnected.setOnClickListener(null)
        }
    }

    /**
     * Examples: connected with state 10 gives the syncing layout; connected with state 3 gives the
     * hasConnected layout; not connected gives the arrow-only layout whatever the state.
     */
    fun setStatus(status: ImportStatus) {
        when {
            status.connected -> when (status.state) {
                0, 10 -> {
                    binding.syncCount.visibility = View.VISIBLE
                    binding.hasConnected.visibility = View.GONE
                    binding.arrowRight.visibility = View.GONE
                    binding.loadingView.visibility = VISIBLE
                    // The loader is made visible first, and the animation is started on a later
                    // post so it runs after the visibility change.
                    post { startSpinnerAnim(this) }
                    // The count text is refreshed only in the syncing state; the other states hide
                    // syncCount without clearing it.
                    binding.syncCount.text = ConnectedTextHelper.syncedCountText(status.syncCount)
                }

                else -> {
                    binding.syncCount.visibility = View.GONE
                    binding.hasConnected.visibility = View.VISIBLE
                    binding.arrowRight.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    post { stopSpinnerAnimConnected(this) }
                }
            }

            else -> {
                binding.syncCount.visibility = View.GONE
                binding.hasConnected.visibility = View.GONE
                binding.arrowRight.visibility = View.VISIBLE
                binding.loadingView.visibility = View.GONE
                post { stopSpinnerAnim(this) }
            }
        }
    }

    fun setAppName(route: CharSequence?) {
        binding.appName.text = route
    }

    /**
     * Takes a View visibility constant, not a boolean, and applies it to the bottom line
     * unchanged.
     */
    fun setHideBottomLine(hide: Int) {
        binding.bottomLine.visibility = hide
    }

    fun setIcon(iconUrl: String?) {
        binding.appIcon.setImageURI(iconUrl)
    }
}
