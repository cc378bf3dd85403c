/*
 * Guards flows that need a bound phone number. prefetchForBindIfNeeded warms QuickLoginManager
 * only for logged-in users who have no phone bound. showPhoneBindDialog either runs the success
 * callback at once or opens a PhoneBindBottomSheetFragment that takes over both callbacks. Both
 * methods read binding state fresh from AccountManager on each call and keep no fields, so they
 * can be called in any order.
 */
package com.dorbevo.sigma.account

import app.account3.AccountManager
import app.account3.ChatType
import app.account3.PhoneBindHandler
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.lorvodex.spi.service.anno.Service
import quicklogin.QuickLoginManager

/**
 * 手机号绑定拦截的实现类，用于在需要已绑定手机号的业务路径中复用绑定弹层逻辑。
 *
 * 核心职责：
 * - 在已登录且尚未绑定手机号时预拉取一键登录能力；
 * - 检测用户是否已绑定手机号，未绑定则弹出绑定 BottomSheet；
 * - 已绑定时直接执行成功回调，否则把回调交给弹层处理。
 *
 * 生命周期：无状态实现，不持有 Activity/Fragment 引用；仅使用参数传入的 activity。
 */
@Service
class PhoneBindGuardImpl :PhoneBindHandler {
    /**
     * 预拉取一键登录能力。
     *
     * 仅在“已登录且尚未绑定手机号”时执行，避免无意义的预拉取。
     */
    override fun prefetchForBindIfNeeded() {
        val userInfo = AccountManager.getUserInfo()
        // A null accountBindingInfo or a null hasPhone result counts as unbound here, so the
        // prefetch still runs in that case.
        val shouldPrefetch = userInfo != null &&
            AccountManager.isLoggedIn() &&
            AccountManager.getUserInfo()?.accountBindingInfo?.hasPhone() != true
        if (!shouldPrefetch) {
            return
        }
        QuickLoginManager.prefetch()
    }

    /**
     * 展示手机号绑定弹层的入口。
     *
     * - 若已绑定：直接回调 onSuccess，不弹层；
     * - 未绑定：若弹层尚未显示，则新建 PhoneBindBottomSheetFragment 并展示，结果通过回调告知。
     *
     * @param activity 用于获取 FragmentManager
     * @param chatType 业务场景，以 "scene" 参数传给弹层
     * @param cancelTip 取消时的提示文案，以 "cancel_tip" 参数传给弹层
     * @param onFailure 交给弹层的失败回调
     * @param onSuccess 绑定成功或本就已绑定时的回调
     */
    override  fun showPhoneBindDialog(
        activity: FragmentActivity,
        chatType: ChatType,
        cancelTip: String?,
        onFailure: () -> Unit,
        onSuccess: () -> Unit
    ){
        // With no user info at all, hasPhone is false, so the sheet is shown instead of running
        // onSuccess.
        val hasPhone = AccountManager.getUserInfo()?.accountBindingInfo?.hasPhone() == true
        if (hasPhone) {
            onSuccess.invoke()
            return
        }
        val fragment = activity.supportFragmentManager
        val dialogFlag = "PhoneBindBottomSheet"
        // The tag check keeps only one sheet open at a time. If one is already attached, the
        // callbacks passed to this call are dropped and neither one fires.
        if (fragment.findFragmentByTag(dialogFlag) == null) {
            val dialog = PhoneBindBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString("cancel_tip", cancelTip)
                    putString("scene", chatType.name)
                }
                this.onSuccess = onSuccess
                this.onFailure = onFailure
            }
            dialog.show(fragment, dialogFlag)
        }
    }
}
