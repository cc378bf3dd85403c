/*
 * Shows a centered dialog, three quarters of the screen wide over a dimmed background, that states
 * the destination. It offers to navigate directly or, when showContinue is set, to continue.
 * destination, showContinue and both callbacks are set by the caller before showing; if either
 * callback is missing, as after the system recreates the fragment, the dialog closes at once. Each
 * button first closes the dialog through closeBeforeLeaving and only then runs its callback.
 */
package com.dorbevo.sigma.route.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.DialogLordeVioNavBinding
import app.log.AppLog

/**
 * 路书一键导航弹窗
 * 居中浮窗，支持继续和直接前往
 */
class LordeVioNavDialogFragment : DialogFragment() {

    /** 目的地文案 */
    var destination: String = ""

    /** 是否显示继续按钮 */
    var showContinue: Boolean = false

    /** 直接前往回调 */
    var onNavigate: (() -> Unit)? = null

    /** 继续回调 */
    var onContinue: (() -> Unit)? = null

    private var binding: DialogLordeVioNavBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Done before the layout is inflated so the window has no title bar and no default
        // background behind the custom layout.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_route_book_nav, container, false).also {
            binding = DialogLordeVioNavBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        // 宽度75%，居中显示
        val width = (resources.displayMetrics.widthPixels * 0.75f).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        // 背景压暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.5f)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 缺少入参时（进程重建/内存回收后回调丢失），关闭弹框，不显示无效入口
        if (onNavigate == null || onContinue == null) {
            AppLog.logWarn(TAG, "onViewCreated: 缺少入参与回调（未调用 setData 或系统重建），关闭弹框")
            dismissAllowingStateLoss()
            return
        }

        val binding = binding!!

        binding.navDialogDesc.text = getString(R.string.route_nav_dialog_desc, destination)

        // 根据 showContinue 控制继续按钮显隐
        binding.navDialogContinue.visibility = if (showContinue) View.VISIBLE else View.GONE

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.navDialogClose, 300) {
            closeBeforeLeaving()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.navDialogNavigate, 500) {
            closeBeforeLeaving()
            onNavigate?.invoke()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.navDialogContinue, 500) {
            closeBeforeLeaving()
            onContinue?.invoke()
        }
    }

    /**
     * 离开导航弹框前先显式关闭并执行待处理事务，降低页面恢复时弹框重挂风险。
     */
    private fun closeBeforeLeaving() {
        // A detached fragment has no parentFragmentManager to use, so the call is ignored.
        if (!isAdded) return
        val fm = parentFragmentManager
        dismissAllowingStateLoss()
        // Runs the pending removal at once rather than later. A failure is only logged, so the
        // caller's callback still runs after this.
        runCatching { fm.executePendingTransactions() }
            .onFailure { AppLog.logWarn(TAG, "closeBeforeLeaving: 执行待处理事务失败 $it") }
    }

    companion object {
        private const val TAG = "LordeVioNavDialog"
    }

}
