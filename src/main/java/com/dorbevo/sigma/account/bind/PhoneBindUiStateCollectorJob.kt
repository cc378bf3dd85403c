/*
 * Renders each bind UI state onto the sheet's views. For every state it shows at most one of the
 * three input layouts and sets the title. Outside the code step it also rebuilds the agreement
 * text with clickable links, adding a carrier terms line in the one-key state. It then fills in
 * the masked number, or focuses the right input and raises the keyboard. collectUiState suspends
 * while it collects, and every view access goes through binding!!, so the sheet's view must exist
 * whenever a state arrives.
 */
package com.dorbevo.sigma.account.bind

import app.fragment.ActionLambda
import android.graphics.Color
import android.view.View
import app.callbacks.ColoredClickableSpan
import com.blankj.utilcode.util.SpanUtils
import com.dorbevo.sigma.account.R
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.lorvodex.utils.XYUtilsCenter
import app.locale.LanguageHelper
import kotlinx.coroutines.flow.FlowCollector
import quicklogin.CarrierType
import resources.localized
import app.tasks.TaskDispatcher

private class UiStateCollector(
    private val fragment: PhoneBindBottomSheetFragment
) : FlowCollector<PhoneBindViewModel.BindUiState> {
    
    /**
     * uiStateFlow is a StateFlow, so a new collection starts with the current state. The whole
     * screen is derived from that state alone, not from earlier view changes.
     */
    override suspend fun emit(value: PhoneBindViewModel.BindUiState) {
        val state = value
        val isOneKey = state is PhoneBindViewModel.BindUiState.OneKey
        val isReady = state is PhoneBindViewModel.BindUiState.ReadyState
        val isVerifyCode = state is PhoneBindViewModel.BindUiState.VerifyCode

        // The three flags exclude each other because the state is a single sealed value; for
        // InitialState all three layouts are gone.
        fragment.binding!!.layoutPhoneBindOneKey.root.visibility = 
            if (isOneKey) View.VISIBLE else View.GONE
        fragment.binding!!.layoutPhoneBindInput.root.visibility = 
            if (isReady) View.VISIBLE else View.GONE
        fragment.binding!!.layoutPhoneBindCode.root.visibility = 
            if (isVerifyCode) View.VISIBLE else View.GONE
        // Entering the code step switches to the enter-code title and hides the divider and the
        // agreement row; every other state shows them with the bind title.
        fragment.binding!!.tvTitle.text = 
            if (isVerifyCode) {
                R.string.login_enterCode.localized()
            } else {
                R.string.login_bind_phone_title.localized()
            }
        fragment.binding!!.divider.visibility = 
            if (isVerifyCode) View.GONE else View.VISIBLE
        fragment.binding!!.agreementLayout.visibility = 
            if (isVerifyCode) View.GONE else View.VISIBLE

        // ispType is non-null only for OneKey. It is stored on the fragment and reused below, so
        // the carrier terms line follows the current state and agreementConfig becomes null in
        // every other state.
        val ispType = (state as? PhoneBindViewModel.BindUiState.OneKey)?.ispType
        fragment.agreementConfig = ispType
        // The agreement text is rebuilt only while it is visible and only when the fragment has an
        // activity, because the link handlers need it.
        if (!isVerifyCode) {
            val activity = fragment.activity
            if (activity != null) {
                val agreementView = fragment.binding!!.tvAgreement
                // A transparent highlight means tapping a link span paints no highlight behind the
                // text.
                agreementView.highlightColor = Color.TRANSPARENT

                val secondaryColor = 
                    fragment.resources.getColor(R.color.login_secondary_text, null)
                val linkColor = 
                    fragment.resources.getColor(R.color.phone_bind_link_text, null)

                // SpanUtils applies each setForegroundColor or setClickSpan to the text appended
                // just before it. The result reads: the agree prefix, the user agreement link, the
                // joining text, the privacy policy link, then on a new line the minors' privacy
                // link.
                SpanUtils.with(agreementView)
                    .append("${R.string.agreement_iHaveReadAgree.localized()} ")
                    .setForegroundColor(secondaryColor)
                    .append(R.string.login_userAgreement.localized())
                    .setClickSpan(
                        ColoredClickableSpan(
                            linkColor,
                            ActionLambda(activity, 1)
                        )
                    )
                    .append(R.string.clientCommon_privacyPolicy_and.localized())
                    .setForegroundColor(secondaryColor)
                    .append(R.string.login_privacyPolicy.localized())
                    .setClickSpan(
                        ColoredClickableSpan(
                            linkColor,
                            TaskDispatcher(activity, 1)
                        )
                    )
                    .append("\n")
                    .setForegroundColor(secondaryColor)
                    .append(R.string.login_minorPrivacy.localized())
                    .setClickSpan(
                        ColoredClickableSpan(linkColor) {
                            // Opens the child-safety page in the in-app web view, with the current
                            // app language code as the lang query parameter.
                            WebViewActivity.start(
                                activity,
                                "https://www.app.example/introduction/child-safety?lang=${LanguageHelper.getLanguageCode(XYUtilsCenter.getApplication())}",
                                "", "onboarding_html_page", "onboarding_page", 84238, "3"
                            )
                        }
                    )
                    .apply {
                        // The terms line is added only in the one-key state. The when over
                        // CarrierType is an expression, so it must be exhaustive: a new carrier
                        // value needs both a label and a URL before this compiles.
                        if (ispType != null) {
                            val termsResId = when (ispType) {
                                CarrierType.CMCC -> R.string.china_mobile_auth_terms
                                CarrierType.CUCC -> R.string.china_unicom_auth_terms
                                CarrierType.CTCC -> R.string.china_telecom_auth_terms
                            }
                            append("\n")
                                .setForegroundColor(secondaryColor)
                                .append(termsResId.localized())
                                .setClickSpan(
                                    ColoredClickableSpan(linkColor) {
                                        // The URL is chosen on tap, from the same ispType that was
                                        // captured when the text was built.
                                        val url = when (ispType) {
                                            CarrierType.CMCC -> "https://wap.cmpassport.com/resources/html/contract.html"
                                            CarrierType.CUCC -> "https://msv6.wosms.cn/html/oauth/protocol2.html"
                                            CarrierType.CTCC -> "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
                                        }
                                        WebViewActivity.start(activity, url, "")
                                    }
                                )
                        }
                        // create() writes the built spans into agreementView; it runs whether or
                        // not the carrier line was added.
                        create()
                    }
            }
        }

        // Per-state content: the one-key layout shows the masked number, and the entry and code
        // steps take focus and open the keyboard.
        when (val currentState = state) {
            is PhoneBindViewModel.BindUiState.OneKey -> {
                fragment.binding!!.layoutPhoneBindOneKey.hintText.text = currentState.maskedPhone
            }
            is PhoneBindViewModel.BindUiState.ReadyState -> {
                val phoneInput = fragment.binding!!.layoutPhoneBindInput.phoneInput
                phoneInput.requestFocus()
                // showSoftInput is posted so it runs on a later turn of the view's message queue,
                // after the focus request has been handled.
                phoneInput.post(
                    { com.blankj.utilcode.util.KeyboardUtils.showSoftInput(phoneInput) }
                )
            }
            is PhoneBindViewModel.BindUiState.VerifyCode -> {
                val codeInput = fragment.binding!!.layoutPhoneBindCode.codeInput
                codeInput.requestFocus()
                codeInput.post(
                    { com.blankj.utilcode.util.KeyboardUtils.showSoftInput(codeInput) }
                )
            }
            // InitialState has no content of its own; its layouts were already hidden above.
            PhoneBindViewModel.BindUiState.InitialState -> Unit
        }
    }
}

suspend fun collectUiState(fragment: PhoneBindBottomSheetFragment) {
    fragment.viewModel.uiStateFlow.collect(UiStateCollector(fragment))
}
