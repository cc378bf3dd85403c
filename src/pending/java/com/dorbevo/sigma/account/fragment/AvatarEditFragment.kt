/*
 * Lets the user edit their nickname and submit a profile update. The nickname field drops
 * forbidden characters as they are typed. Its top margin moves with the soft keyboard, and save is
 * disabled for restricted or audited accounts. Saving shows a loading dialog and launches
 * AvatarGotoRequestCoroutine with the nickname. The dialog is dismissed by the commitAsync
 * observer on the step-four view model. Initial values come from the activity-scoped
 * AvatarEditViewModel. Listeners registered in onViewCreated are removed in onDestroyView.
 */
package com.dorbevo.sigma.account.fragment

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.activityViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.FragmentAvatarEditBinding
import com.dorbevo.sigma.account.state.StepFourState
import account.bind.AvatarEditViewModel
import com.dorbevo.sigma.account.viewmodel.StepFourViewModel
import com.lorvodex.utils.core.KeyboardUtils
import app.widget.LoadingDialog
import kotlinx.coroutines.launch
import app.account.flow.AvatarGotoRequestCoroutine

class AvatarEditFragment :
    BaseFragment(R.layout.fragment_avatar_edit),
    MavericksView {

    val viewBinding: FragmentAvatarEditBinding by viewBinding(FragmentAvatarEditBinding::bind)
    val viewModel: AvatarEditViewModel by activityViewModel()
    val viewModelStep: StepFourViewModel by activityViewModel()
    /**
     * Created on first access, so dismissing it in onDestroyView builds a dialog even if one was
     * never shown.
     */
    val loadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    override fun invalidate() {
        withState(viewModelStep) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingDialog.dismiss()
        // Pairs with the soft-input listener registered in onViewCreated so the activity does not
        // keep calling into a destroyed view.
        KeyboardUtils.unregisterSoftInputChangedListener(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.ivAvatar.setOnClickListener { }
        viewBinding.ivBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        // Taps closer than 500 ms apart are ignored, so a double tap cannot start two save
        // requests.
        ClickUtils.applySingleDebouncing(viewBinding.tvSaveMessageinfo, 500L) { saveUserInfo() }
        viewBinding.edtOnboardNickname.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
        }
        viewBinding.edtOnboardNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Strip characters that are not allowed in a nickname
                var index = s.length - 1
                // Scans from the end so a deletion never shifts characters that have not been
                // checked yet. For "a@b", index 2 keeps 'b', index 1 deletes '@' leaving "ab", and
                // index 0 keeps 'a'.
                while (index >= 0) {
                    if (forbiddenChars.contains(s[index])) {
                        s.delete(index, index + 1)
                    }
                    // minOf clamps to the current length, so a shorter text after a deletion
                    // cannot push the index past its end.
                    index = minOf(index, s.length) - 1
                }
            }
        })
        viewBinding.root.setOnClickListener { viewBinding.edtOnboardNickname.clearFocus() }
        // A positive height means the keyboard is showing, so the field moves up to a 38 dp top
        // margin; when the keyboard hides it returns to 106 dp.
        KeyboardUtils.registerSoftInputChangedListener(activity) { height ->
            updateNicknameTopMargin(if (height > 0) 38f else 106f)
        }
        // uniqueOnly() keeps an already delivered commit result from being handled again when
        // the subscription restarts.
        viewModelStep.onAsync(
            StepFourState::commitAsync,
            uniqueOnly(),
            onFail = { loadingDialog.dismiss() },
            onSuccess = { loadingDialog.dismiss() }
        )

        ImmersionBar.with(this@AvatarEditFragment).run {
            statusBarColor(R.color.navigation_bar_color)
            titleBar(viewBinding.clToolBar).init()
        }

        val userInfo = viewModel.userInfo
        viewBinding.edtOnboardNickname.setText(userInfo?.nickname)
        // A missing avatar string yields a null Uri, which clears the image.
        viewBinding.ivAvatar.setImageURI(userInfo?.avatar?.let(Uri::parse))
        // Saving is blocked only when both the nickname and the avatar are restricted. The == true
        // check turns a missing user or security config into false.
        val isProhibit = userInfo?.securityConfig?.let { sec -> sec.restrictNickname && sec.restrictAvatar } == true
        // Any auditStatus other than 1, including null, counts as not under audit.
        val isAudit = userInfo?.auditStatus == 1
        if (isProhibit || isAudit) {
            viewBinding.tvSaveMessageinfo.isEnabled = false
            // Disabled and drawn at 40% opacity; nothing in this file re-enables it.
            viewBinding.tvSaveMessageinfo.alpha = 0.4f
        }
        lifecycleScope.launch {
        }
    }

    /**
     * The value is taken in dp and converted to pixels, so 38 becomes SizeUtils.dp2px(38f) pixels
     * of top margin.
     */
    fun updateNicknameTopMargin(padding: Float) {
        viewBinding.edtOnboardNickname.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = SizeUtils.dp2px(padding)
        }
    }

    var avatarUri: Uri? = null

    private fun saveUserInfo() {
        // The text is taken as typed, so leading or trailing spaces count toward a non-empty
        // nickname.
        val nickname = viewBinding.edtOnboardNickname.text.toString()
        // A request starts only when avatarUri is set and the nickname is non-empty; the first
        // branch that matches wins.
        when {
            avatarUri == null -> {
            }
            nickname.isEmpty() -> {
            }
            else -> {
                // The dialog stays up until the commit result handler dismisses it.
                loadingDialog.show()
                lifecycleScope.launch { AvatarGotoRequestCoroutine(this@AvatarEditFragment, nickname).invokeSuspend() }
            }
        }
    }

    override fun getPageId(): String = "usercenter_page"

    override fun getPageName(): String = "usercenter_basic_info"

    override fun getPageIndex(): Int = 84421

    companion object {
        /**
         * Read by the nickname TextWatcher; any of these six characters is deleted as soon as it
         * appears in the field.
         */
        val forbiddenChars = setOf('@', '<', '>', '/', '\'', '"')
        const val maxNicknameLength = 24
    }
}
