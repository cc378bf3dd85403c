/*
 * Shows a school group QR code page with a back button, a save button and an exit-school button,
 * taking every displayed value from fragment arguments. onViewCreated reads the arguments, styles
 * the status bar, binds the click handlers and subscribes to the withdraw view model's state.
 * Tapping exit calls onQuitConfirmed, which asks the view model to withdraw. The subscription then
 * reacts to the resulting state: on success it shows a toast and closes the activity, and on
 * failure it shows the error message.
 */
package com.dorbevo.sigma.run.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ActivitySchoolGroupQrShareBinding
import com.dorbevo.sigma.run.rungame.state.WithdrawSchoolState
import com.dorbevo.sigma.run.rungame.viewmodel.WithdrawSchoolViewModel
import image.ImageLoader
import app.log.AppLog

/**
 * 退出学校确认页面
 */
class RunGameQuitFragment : BaseFragment(R.layout.activity_school_group_qr_share), MavericksView {
    /**
     * Fragment-scoped Mavericks view model whose isWithdrawSuccess and errorMessage state feed the
     * subscription set up in onViewCreated.
     */
    val quitSchoolViewModel: WithdrawSchoolViewModel by fragmentViewModel(WithdrawSchoolViewModel::class)

    val viewBinding by viewBinding(ActivitySchoolGroupQrShareBinding::bind)

    var schoolId: String = ""
    var schoolName: String = ""
    private var qrCodeUrl: String = ""
    private var qrCodeTime: String = ""
    private var groupName: String = ""
    override fun invalidate() {
        // MVRX setState回调方法
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments become empty strings, except qr_code_time, which falls back to a fixed
        // "valid forever" text.
        schoolId = arguments?.getString("school_id") ?: ""
        schoolName = arguments?.getString("school_name") ?: ""
        qrCodeUrl = arguments?.getString("qr_code_url") ?: ""
        groupName = arguments?.getString("group_name") ?: ""
        qrCodeTime = arguments?.getString("qr_code_time") ?: "该二维码永久有效"
        AppLog.logDebug(TAG, "schoolId: $schoolId, schoolName: $schoolName")

        // 沉浸式状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor("#161518")
        immersionBar.titleBar(viewBinding.clToolBar).init()

        // 设置班级信息
        viewBinding.tvValidity.text = qrCodeTime
        viewBinding.tvGroupName.text = groupName

        // 扩大返回按钮的点击范围
        val backView = viewBinding.ivBack
        // Converts 20 dp to pixels using the system display metrics. For example, at density 3.0
        // this gives 60 px, added on every side of the back icon.
        val expandSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            Resources.getSystem().displayMetrics
        ).toInt()
        ClickUtils.expandClickArea(backView, expandSize, expandSize, expandSize, expandSize)

        // 绑定点击事件
        ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) { requireActivity().finish() }
        ClickUtils.applySingleDebouncing(viewBinding.llSaveButton, 500L) { saveQrCodeToAlbum() }
        // Every button ignores repeat taps within 500 ms, so a quick double tap on exit does not
        // send two withdraw requests.
        ClickUtils.applySingleDebouncing(viewBinding.tvExitSchool, 500L) { onQuitConfirmed() }

        // Runs whenever either property changes. Success is checked first, and a state with no
        // success and a null or empty error shows nothing.
        quitSchoolViewModel.onEach(WithdrawSchoolState::isWithdrawSuccess,
            WithdrawSchoolState::errorMessage
        ) { isWithdrawSuccess, errorMessage ->
            if (isWithdrawSuccess) {
                // 退出成功
                Toast.makeText(requireContext(), "退出成功", Toast.LENGTH_SHORT).show()
                // Null-checked activity access, so the callback does not throw if the fragment is
                // no longer attached.
                activity?.finish()
            } else if (!errorMessage.isNullOrEmpty()) {
                // 退出失败
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            }
        }

        // 设置二维码
        if (qrCodeUrl.isNotEmpty()) {
            // With an empty URL no load is started, and the image view keeps whatever its layout
            // sets.
            ImageLoader.load(viewBinding.ivQrCode, qrCodeUrl)
        }
    }

    override fun getPageName(): String = "school_quit_page"

    override fun getPageId(): String = "school_quit"

    /**
     * 用户确认退出学校
     */
    fun onQuitConfirmed() {
        // schoolId is only logged here; withdrawSchool receives just the activity.
        AppLog.logDebug(TAG, "用户确认退出学校: $schoolId")
        // 处理退出学校逻辑
        quitSchoolViewModel.withdrawSchool(requireActivity())
    }

    /**
     * 保存二维码图片到相册
     */
    private fun saveQrCodeToAlbum() {
        Toast.makeText(requireContext(), "保存至本地相簿", Toast.LENGTH_SHORT).show()
    }

    override fun getPageIndex(): Int = 86666

    companion object {
        private const val TAG = "RunGameQuitFragment"
    }

}
