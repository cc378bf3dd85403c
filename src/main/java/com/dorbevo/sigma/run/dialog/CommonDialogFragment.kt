/*
 * Bottom sheet that inflates a caller-supplied layout and hosts a child fragment inside it. The
 * layout must contain a RoundCornerFrameLayout with id dialog_layout and a container with id
 * container. onCreateView rounds the top corners by 16dp and adds top padding so the content
 * covers heightRatio of the screen. onViewCreated forces the sheet to full height, expanded and
 * not draggable, then places contentFragment in the container. Launcher.show configures an
 * instance and shows it, retrying with a state-loss commit. Only layoutResId is saved across
 * recreation.
 */
package com.dorbevo.sigma.run.dialog

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.ScreenUtils
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.view.RoundCornerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.log.AppLog

class CommonDialogFragment : BottomSheetDialogFragment() {

    /**
     * Held only as a property, not written to saved state, so it is null after recreation.
     */
    var contentFragment: Fragment? = null

    var layoutResId: Int? = null

    /**
     * 1.0 gives zero top padding; 0.6 on a 2400px screen gives (2400 * 0.4) = 960px.
     */
    var heightRatio: Float = 1.0f

    var dismissListener: DialogInterface.OnDismissListener? = null

    // 在 onCreateView 中设置内容视图
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Restores the saved id only when the caller has not already set one.
        if (layoutResId == null && savedInstanceState?.containsKey(KEY_LAYOUT_RES_ID) == true) {
            layoutResId = savedInstanceState.getInt(KEY_LAYOUT_RES_ID)
        }
        // Throws if layoutResId was neither set nor restored.
        val view: View = LayoutInflater.from(context).inflate(layoutResId!!, container, false)
        (view.findViewById<View>(R.id.dialog_layout) as RoundCornerFrameLayout).apply {
            // 设置顶部圆角
            this.setTopLeftRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f, Resources.getSystem().displayMetrics).toInt())
            this.setTopRightRadius(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16f, Resources.getSystem().displayMetrics).toInt())
        }
        // The padding uses the full screen height, not the sheet's own height.
        val displayHeight = ScreenUtils.getScreenHeight()
        // 计算弹窗顶部应该距离屏幕顶部的距离，使其占据屏幕的heightRatio高度
        val topMargin = (displayHeight * (1 - heightRatio)).toInt()
        // 设置弹窗的顶部边距
        view.setPadding(view.paddingLeft, topMargin, view.paddingRight, view.paddingBottom)
        view.requestLayout()
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when set, which matches the containsKey check in onCreateView.
        layoutResId?.let { outState.putInt(KEY_LAYOUT_RES_ID, it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the framework's dismiss handling, on every dismissal path that
        // reaches onDismiss.
        dismissListener?.onDismiss(dialog)
    }

    // 在 onViewCreated 中设置 Fragment
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheetDialog = dialog

        if (bottomSheetDialog != null) {
            // design_bottom_sheet and coordinator are the Material bottom sheet dialog's own view
            // ids.
            val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            // 找到 CoordinatorLayout 容器
            val coordinatorLayout = bottomSheetDialog.findViewById<CoordinatorLayout>(R.id.coordinator)

            // 修改 CoordinatorLayout 的属性来忽略状态栏
            coordinatorLayout?.let {
                // 关闭 fitsSystemWindows
                it.fitsSystemWindows = false
                // 强制请求重新布局以应用更改
                it.requestLayout()
            }
            bottomSheet?.let {
                // 1. 修改 BottomSheet 高度为屏幕高度
                val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
                // 设置为MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
                // The behavior settings below require the sheet view's CoordinatorLayout params,
                // which is why they come after the height change.
                val behavior = BottomSheetBehavior.from(it)
                // 2. 设置展开状态
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // 3. 设置跳过折叠状态
                behavior.skipCollapsed = true
                // 4. 禁用拖动功能
                behavior.isDraggable = false
            }
        }
        contentFragment?.let {
            // Replaces whatever is in the container each time the view is created; commit() runs
            // asynchronously.
            childFragmentManager.beginTransaction()
                .replace(R.id.container, it)
                .commit()
        }
    }

    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }

    object Launcher{
        /**
         * 显示底部弹窗
         *
         * @param fragmentManager FragmentManager实例
         * @param layoutResId 弹窗布局资源ID
         * @param contentFragment 内容Fragment
         * @return 创建的CommonDialogFragment实例
         */
        fun show(
            fragmentManager: FragmentManager,
            layoutResId: Int,
            contentFragment: BaseFragment,
        ): CommonDialogFragment {
            // Always full height with no dismiss listener; callers needing other values must set
            // the fields themselves.
            val dialogFragment = CommonDialogFragment().apply {
                this.contentFragment = contentFragment
                this.layoutResId = layoutResId
                this.heightRatio = 1f
                this.dismissListener = null
            }
            try {
                // show() throws IllegalStateException when the manager has already saved its
                // state.
                dialogFragment.show(fragmentManager, TAG)
            } catch (e: IllegalStateException) {
                AppLog.logDebug("CommonDialogFragment", "Failed to show dialog: " + e.message)
                try {
                    // Fallback that allows state loss; if it also fails, the error is only logged,
                    // and the returned instance may never have been shown.
                    fragmentManager.beginTransaction()
                        .add(dialogFragment, TAG)
                        .commitAllowingStateLoss()
                } catch (e: Exception) {
                    AppLog.logDebug(
                        "CommonDialogFragment", "Failed to show dialog with commitAllowingStateLoss: " + e.message)
                }
            }
            return dialogFragment
        }
    }

    companion object {

        /**
         * simpleName is nullable, so TAG is typed String?.
         */
        val TAG: String? = CommonDialogFragment::class.simpleName

        private const val KEY_LAYOUT_RES_ID = "layout_res_id"
    }
}
