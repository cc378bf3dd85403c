/*
 * Provides a generic bottom sheet built from a layout resource that can host a child fragment. The
 * layout comes either from `layoutRes` set directly or from the "arg_layout" argument, and a value
 * set before `onCreate` wins. `onCreateView` inflates the layout and rounds its top corners. It
 * dismisses itself if there is no layout. `onViewCreated` forces the sheet to open fully at
 * content height and dismisses it when hidden. It then places `contentFragment` into the
 * container, and `dismissListener` is forwarded every dismissal.
 */
package com.dorbevo.sigma.connect.fragment

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.sellafen.slytherin.biz_common.R
import com.ixrara.slytherin.core.view.RoundCornerFrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import logging.Logger

class CommonDialogFragment : BottomSheetDialogFragment() {

    /**
     * Null means no layout is available, which makes `onCreateView` dismiss the dialog.
     */
    var layoutRes: Int? = null
    var contentFragment: Fragment? = null
    /**
     * Invoked after the fragment's own dismissal handling in `onDismiss`.
     */
    var dismissListener: DialogInterface.OnDismissListener? = null
    var screenHeightPercent: Float = 1f
    companion object {
        val TAG = CommonDialogFragment::class.simpleName
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        Logger.debug("CommonDialogFragment", "onCancel() 被调用了 - 点击外部区域关闭")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (layoutRes == null) {
                // 0 is treated as absent, so a missing key keeps `layoutRes` null.
                layoutRes = it.getInt("arg_layout", 0).takeIf { layout -> layout != 0 }
            }
            // Uses the current value as the default, so a missing key keeps whatever was set on
            // the property.
            screenHeightPercent = it.getFloat("arg_screen_height_percent", screenHeightPercent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutRes?.let {
            val view = LayoutInflater.from(context).inflate(it, container, false)
            // The inflated layout is required to contain a `RoundCornerFrameLayout` with id
            // `dialog_layout`; its corners are set without a null check.
            val roundFrameLayout = view.findViewById<RoundCornerFrameLayout>(R.id.dialog_layout)
            // 16dp is converted with the system display metrics, so at density 3.0 each top corner
            // gets a 48 px radius.
            roundFrameLayout.setTopLeftRadius(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
            )
            roundFrameLayout.setTopRightRadius(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
            )
            view.requestLayout()
            return view
        }

        Logger.error(TAG, "onCreateView: layout resource is null, dismiss dialog")
        // Allowing state loss lets the dialog close even after its state was saved; returning null
        // leaves it with no view.
        dismissAllowingStateLoss()
        return null
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.let { dialog ->
            // 设置 BottomSheetBehavior 显示
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)


            val coordinator = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)

            // With `fitsSystemWindows` off, the coordinator no longer pads itself for the system
            // bars.
            coordinator?.fitsSystemWindows = false
            coordinator?.requestLayout()

            bottomSheet?.let {
                // Wrap content sizes the sheet to the inflated layout instead of to its parent.
                it.layoutParams = (it.layoutParams as CoordinatorLayout.LayoutParams).apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                BottomSheetBehavior.from(it).apply {
                    // Opens fully expanded; `skipCollapsed` with a peek height of 0 makes a
                    // downward drag go straight to hidden instead of stopping part way.
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isDraggable = true
                    peekHeight = 0

                    // 监听滑动关闭
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_HIDDEN -> {
                                    Logger.debug(TAG, "onStateChanged() BottomSheet 被隐藏了 - 点击外部区域关闭")
                                    // A hidden sheet has to be dismissed to remove the fragment;
                                    // the other states are only logged.
                                    dismissAllowingStateLoss()
                                }

                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    Logger.debug(TAG, "onStateChanged() BottomSheet 被展开了 - 拖拽向上")
                                }

                                BottomSheetBehavior.STATE_COLLAPSED -> {
                                    Logger.debug(TAG, "onStateChanged() BottomSheet 被收起了 - 拖拽向下")
                                }

                                BottomSheetBehavior.STATE_DRAGGING -> {
                                    Logger.debug(TAG, "onStateChanged() BottomSheet 正在拖拽中")
                                }

                                BottomSheetBehavior.STATE_SETTLING -> {
                                    Logger.debug(TAG, "onStateChanged() BottomSheet 正在自动设置位置")
                                }
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                }
            }
        }

        // Runs on every `onViewCreated`. It uses `childFragmentManager`, so the hosted fragment
        // lives inside this dialog. The layout must provide `R.id.container`.
        contentFragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.container, it)
                .commit()
        }
    }
    override fun getTheme(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }
}
