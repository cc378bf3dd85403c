/*
 * Renders one connected-app card as a list item: the init block gives it full-width, wrap-height
 * RecyclerView layout params and inflates its layout into it, after which the setters write into
 * the bound views. setShowUnsyncedCapsule records the app type and whether the unsynced-reason
 * capsule should show; setTips and setWarnMsg later read both values, so it should be called
 * first. The warning area (guideLayout) and the capsule are never visible together: showing a
 * warning hides the capsule, and clearing it brings the capsule back only if the stored flag
 * allows. Each visibility change is followed by a margin update, a call to
 * ConnectedTextHelper.alignTips and a posted ReportTask.
 */
package com.dorbevo.sigma.connect.view

import task2.ReportTask
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding
import app.callback.RunnableDispatcher
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemCommonConnectedViewBinding
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonCapsuleView
import app.connect.ui.ConnectedTextHelper
import app.connect.ui.ConnectedViewClickListener
import app.resources.LanguageManager
import zenbefen.AppStatusRepository
import ui.viewbinding.ContentViewFinder

class CommonConnectedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * In edit mode the binding is created at once against this view. Otherwise it is created
     * lazily, through ContentViewFinder.bindingCallback, on first access. That first access comes
     * after the init block below has inflated the children.
     */
    private val bindingDelegate = ContentViewFinder.bindingCallback.let {
        if (isInEditMode) {
            val binding = RecycleItemCommonConnectedViewBinding.bind(this)
            EagerViewBinding<ViewGroup, RecycleItemCommonConnectedViewBinding>(binding)
        } else {
            LazyViewBinding<ViewGroup, RecycleItemCommonConnectedViewBinding>(it) { view -> RecycleItemCommonConnectedViewBinding.bind(view) }
        }
    }
    private val binding: RecycleItemCommonConnectedViewBinding by bindingDelegate

    /**
     * 当前显示的 App 类型，由 [setShowUnsyncedCapsule] 写入，由 [setTips] / [setWarnMsg] 读取。
     * [unsyncedCapsuleShown] 记录胶囊是否应当显示，[setWarnMsg] 在隐藏警告时据此决定是否恢复胶囊。
     */
    private var currentAppType = -1
    private var unsyncedCapsuleShown = false

    /**
     * The capsule is looked up by id on every call rather than through the binding, so the result
     * is nullable. Every caller either returns early or skips its step when it is null.
     */
    fun getUnsyncedCapsule(): UnsyncedReasonCapsuleView? {
        return binding.root.findViewById(R.id.capsule_unsynced_reason)
    }

    /**
     * 把胶囊的 top margin 设为 28dp，仅在值变化时重新设置布局参数。
     */
    fun updateCapsuleMargin() {
        val capsule = getUnsyncedCapsule() ?: return
        val lp = capsule.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // Converts 28dp to pixels and truncates the result: at density 2.75 this is 77 px, and at
        // density 1.5 it is 42 px.
        val tMargin = (28 * resources.displayMetrics.density).toInt()
        // Assigning layoutParams requests a new layout. The equality check keeps repeated calls
        // from setShowUnsyncedCapsule and setWarnMsg from triggering layout passes when nothing
        // changed.
        if (lp.topMargin != tMargin) {
            lp.topMargin = tMargin
            capsule.layoutParams = lp
        }
    }

    companion object {
        /** 切换加载视图的可见性，并启动或停止其动画。 */
        @JvmStatic
        fun applyLoading(view: CommonConnectedView, loading: Boolean) {
            view.binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
            if (loading) {
                view.binding.loadingView.playAnimation()
            } else {
                view.binding.loadingView.cancelAnimation()
            }
        }
    }

    init {
        // Zero margins and match-parent width let the card fill the list row. The params are set
        // before inflation so the view already has them when it is attached.
        val lp = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        lp.setMargins(0, 0, 0, 0)
        this.layoutParams = lp
        LayoutInflater.from(context).inflate(R.layout.recycle_item_common_connected_view, this, true)
    }

    fun setButtonClickListener(onClickListener: View.OnClickListener?) {
        if (onClickListener != null) {
            // Clicks on the warning area are debounced, so further clicks within 500 ms of one
            // that fired are ignored. Passing null removes the listener.
            ClickUtils.applySingleDebouncing(binding.guideLayout, 500L, onClickListener)
        } else {
            binding.guideLayout.setOnClickListener(null)
        }
    }

    /**
     * 设置图标。`iconRes` 为 0 时回退到 Huawei 兜底图标。
     */
    fun setIcon(iconRes: Int) {
        val actual = if (iconRes == 0) R.drawable.ic_huawei else iconRes
        binding.garminIcon.setImageResource(actual)
    }

    /**
     * 根据 App 类型决定是否显示"未同步原因"胶囊。
     *
     * 入口文案非空且存在未同步原因时显示胶囊（警告区域可见时保持隐藏），否则隐藏。
     */
    fun setShowUnsyncedCapsule(appType: Int) {
        // The app type is stored before the null check, so setTips and setWarnMsg use it even when
        // the layout has no capsule.
        currentAppType = appType
        val capsule = getUnsyncedCapsule() ?: return
        val fields = AppStatusRepository.getUnsyncedReasons(appType)
        val entryText = AppStatusRepository.getChannelConfig(appType)?.entryText?.takeIf { it.isNotEmpty() }

        // An empty entry text is turned into null by takeIf, so the capsule counts as hidden
        // unless there is non-empty entry text and at least one unsynced reason.
        unsyncedCapsuleShown = entryText != null && fields.isNotEmpty()
        if (unsyncedCapsuleShown) {
            capsule.setText(entryText.orEmpty())
            // The flag can be true while the capsule stays GONE because a warning is showing.
            // setWarnMsg restores it once the warning is cleared.
            capsule.visibility = if (binding.guideLayout.visibility == View.VISIBLE) GONE else VISIBLE
            capsule.setOnClickListener(ConnectedViewClickListener(this, appType, 0))
        } else {
            capsule.visibility = GONE
        }
        // The margin and tip alignment are recomputed only after the capsule's visibility is
        // final, using whether the warning area is currently visible.
        updateCapsuleMargin()
        ConnectedTextHelper.alignTips(this, binding.guideLayout.visibility == View.VISIBLE)

        // The report is posted to run after this call returns, and it is posted whether the
        // capsule ended up visible or hidden.
        capsule.post(ReportTask(capsule, appType, 2))
    }

    /**
     * Until setShowUnsyncedCapsule has run, currentAppType is still -1, and that value is what
     * gets passed to the repository here.
     */
    fun setTips(text: CharSequence?) {
        ConnectedTextHelper.populateItems(
            this,
            AppStatusRepository.getStepItems(currentAppType),
            AppStatusRepository.getKeyItems(currentAppType),
            text
        )
    }

    fun setTitle(syncNum: Int) {
        // Any value of -1 or below shows the generic linked-success string. Zero and up show the
        // synced-count text, so 0 yields the count text for zero.
        binding.mainTitle.text = if (syncNum > -1) ConnectedTextHelper.syncedCountText(syncNum) else LanguageManager.getLocalizedString(R.string.dataSync_linkedSuccess)
    }

    fun setWarnMsg(msg: String?) {
        // Null and empty messages are both treated as "no warning".
        if (!msg.isNullOrEmpty()) {
            binding.guideLayout.visibility = VISIBLE
            binding.warnText.text = msg
            // 显示警告时隐藏胶囊。
            getUnsyncedCapsule()?.visibility = View.GONE
        } else {
            binding.guideLayout.visibility = GONE
            // 警告消失后，仅当胶囊本应显示时才恢复。
            getUnsyncedCapsule()?.visibility = if (unsyncedCapsuleShown) View.VISIBLE else View.GONE
        }
        updateCapsuleMargin()
        ConnectedTextHelper.alignTips(this, binding.guideLayout.visibility == View.VISIBLE)

        // The report uses the stored app type and is posted even when the capsule is hidden.
        getUnsyncedCapsule()?.let { it.post(ReportTask(it, currentAppType, 2)) }
    }

    fun setCustomMinHeight(height: Int) {
        minHeight = height
    }

    fun setShowLoading(show: Boolean) {
        // Posting defers the loading toggle until after current work on the view's thread has run,
        // rather than applying it immediately.
        post(RunnableDispatcher(2, show, this))
    }
}
