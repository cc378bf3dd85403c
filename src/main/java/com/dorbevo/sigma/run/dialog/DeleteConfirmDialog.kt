/*
 * Delete confirmation dialog with a fixed size of 270 by 110dp, centered and raised by half the
 * status bar height. Its cancel and confirm buttons each forward to callback and then dismiss,
 * with 500ms debouncing. onDestroyView clears callback, so a recreated view has no callback until
 * the caller assigns one again.
 */
package com.dorbevo.sigma.run.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R

import app.log.AppLog

/**
 * 删除确认弹窗Fragment
 */
class DeleteConfirmDialog : DialogFragment() {

    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null

    // 回调接口
    interface Callback {
        fun onConfirm()
        fun onCancel()
    }


    /**
     * Set to null in onDestroyView, so it must be reassigned after the view is recreated.
     */
    var callback: Callback? = null

    companion object {
        const val DEFAULT_CODE = 0
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_delete_confirm, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The view from onCreateView becomes this dialog's content, using the DialogFragmentTheme
        // style.
        val dialog = Dialog(requireContext(), R.style.DialogFragmentTheme)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理回调引用
        callback = null
        AppLog.logDebug("DeleteConfirmDialog", "删除确认弹窗销毁")
    }


    override fun onStart() {
        super.onStart()
        val statusBarHeight = getStatusBarHeight()

        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawableResource(android.R.color.transparent)

            // 尺寸：270dp × 110dp（上64dp + 分割线0.5dp + 下46dp）
            val width = (270 * resources.displayMetrics.density).toInt()
            val height = (110 * resources.displayMetrics.density).toInt()
            // A negative y moves the window up from center; for example, a 96px status bar gives y
            // = -48.
            val marginOffset = -statusBarHeight/2

            attributes = attributes.apply {
                this.width = width
                this.height = height
                this.y = marginOffset
            }
        }

        AppLog.logDebug("DeleteConfirmDialog",
            "删除确认弹窗显示 - 尺寸: 270dp × 110dp (上64dp + 分割线0.5dp + 下46dp), 状态栏高度: $statusBarHeight")
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the dimen is missing, which yields a height of 0 and no
        // vertical shift.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 根据布局结构找到对应的按钮
        // 上部分：标题区域（高度64dp）
        // 分割线：0.5dp高度
        // 下部分：按钮区域（两个按钮，46dp高度）
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)

        // 取消按钮点击事件（500ms 防抖）
        ClickUtils.applySingleDebouncing(btnCancel, 500L) {
                callback?.onCancel()
                dismiss()
        }

        // 确认按钮点击事件（500ms 防抖）
        ClickUtils.applySingleDebouncing(btnConfirm, 500L) {
            // callback may already be null; the dialog is still dismissed.
            callback?.onConfirm()
            dismiss()
        }

        AppLog.logDebug("DeleteConfirmDialog", "删除确认弹窗创建完成")
    }
}
