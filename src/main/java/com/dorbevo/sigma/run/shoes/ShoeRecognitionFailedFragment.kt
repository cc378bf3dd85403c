/*
 * Shows the recognition-failed screen with the error text taken from the arguments. Retake and
 * confirm taps are passed to an optional listener, while close is handled here. Closing pops this
 * fragment from the parent manager and, when mode is 1, also finishes the activity. The binding
 * comes from a hand-written factory that looks up each required child by id and fails with the
 * name of the missing resource. System-bar insets become top and bottom padding.
 */
package com.dorbevo.sigma.run.shoes

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentShoeRecognitionFailedBinding

/**
 * 跑鞋识别失败页：展示错误信息，提供关闭、重新识别与确定操作。
 */
class ShoeRecognitionFailedFragment : BaseFragment(R.layout.fragment_shoe_recognition_failed) {

    /**
     * Set by the host; its methods run only from the two button taps.
     */
    interface ActionListener {
        /** 重新识别 */
        fun onRetake()

        /** 确定 */
        fun onConfirmed()
    }

    companion object {
        /**
         * Read in onViewCreated; a missing bundle or key leaves the description empty.
         */
        private const val ARG_ERROR_MESSAGE = "error_message"
    }

    @JvmField var listener: ActionListener? = null

    /** 流程模式：0=创建，1=编辑（关闭时同时结束 Activity） */
    var mode: Int = 0

    /**
     * The custom factory replaces reflective binding and checks every required child view.
     */
    private val binding by viewBinding(ViewBindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val errorMessage = arguments?.getString(ARG_ERROR_MESSAGE) ?: ""
        binding.tvDescription.text = errorMessage

        // 关闭页面
        binding.ivClose.setOnClickListener { closeSelf() }

        // 重新识别
        binding.btnRetake.setOnClickListener {
            listener?.onRetake()
        }

        // 确定
        binding.btnConfirm.setOnClickListener {
            listener?.onConfirmed()
        }

        // 边到边适配
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Horizontal padding is kept, and top and bottom are replaced on each dispatch. For
            // example, a 24px status bar gives a top padding of 24.
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Asks for a new dispatch so the listener also runs when insets were already applied
        // before it was set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * These identifiers are reported to BaseFragment; the page index is fixed at 0.
     */
    override fun getPageId(): String = "Running_Shoes_page"
    override fun getPageName(): String = "shoe_recognition_failed_page"
    override fun getPageIndex(): Int = 0

    /**
     * 关闭本页面；mode=1（编辑流程）时同时结束所在 Activity。
     */
    private fun closeSelf() {
        // 先弹出本页面
        parentFragmentManager.popBackStack()
        // 编辑模式下，还需要关闭 Activity
        if (mode == 1) {
            // popBackStack only schedules the pop, so the activity finish is requested right after
            // it, in the same click.
            requireActivity().finish()
        }
    }

    /**
     * Builds the binding by explicit lookups in the nested order below, and stops at the first
     * view that is missing.
     */
    private class ViewBindingFactory : (Fragment) -> FragmentShoeRecognitionFailedBinding {
        override fun invoke(fragment: Fragment): FragmentShoeRecognitionFailedBinding {
            val rootView = fragment.requireView()
            // 逐个查找必需的子 View，任一缺失时抛出异常
            var id = R.id.btn_confirm
            // `id` always holds the id currently being checked, so after any failed check it names
            // the missing view for the error.
            val btnConfirm = ViewBindings.findChildViewById<TextView>(rootView, id)
            if (btnConfirm != null) {
                id = R.id.btn_retake
                val btnRetake = ViewBindings.findChildViewById<TextView>(rootView, id)
                if (btnRetake != null) {
                    id = R.id.fl_nav_bar
                    val flNavBar = ViewBindings.findChildViewById<FrameLayout>(rootView, id)
                    if (flNavBar != null) {
                        id = R.id.iv_close
                        val ivClose = ViewBindings.findChildViewById<ImageView>(rootView, id)
                        if (ivClose != null) {
                            id = R.id.ll_button_container
                            // The two container layouts are only checked for presence and are not
                            // passed into the binding.
                            if (ViewBindings.findChildViewById<LinearLayout>(rootView, id) != null) {
                                id = R.id.ll_error_container
                                if (ViewBindings.findChildViewById<LinearLayout>(rootView, id) != null) {
                                    id = R.id.tv_description
                                    val tvDescription = ViewBindings.findChildViewById<TextView>(rootView, id)
                                    if (tvDescription != null) {
                                        // The root must be a ConstraintLayout; any other root type
                                        // throws ClassCastException here.
                                        return FragmentShoeRecognitionFailedBinding(
                                            rootView as ConstraintLayout,
                                            btnConfirm,
                                            btnRetake,
                                            flNavBar,
                                            ivClose,
                                            tvDescription,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; the resource name makes the missing view
            // identifiable in the crash.
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
