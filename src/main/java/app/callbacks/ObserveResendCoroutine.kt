/*
 * Collects the countdown flow and keeps the send-code button in step: while time remains it is
 * disabled and shows the localized resend-in text with the number filled in, and at zero or below
 * it is enabled with the plain resend text.
 */
package app.callbacks

import app.resources.LanguageManager
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment

suspend fun PhoneBindBottomSheetFragment.observeResend() {
    viewModel.countdownFlow.collect { remain ->
        binding?.layoutPhoneBindCode?.sendCodeButton?.apply {
            if (remain > 0) {
                isEnabled = false
                val resendInTime: String = LanguageManager.getLocalizedString(R.string.login_resendInTime)
                // For example, remain 42 turns the {currentRemainTime} placeholder into "42".
                text = resendInTime.replace("{currentRemainTime}", remain.toString())
            } else {
                isEnabled = true
                text = LanguageManager.getLocalizedString(R.string.login_resend)
            }
        }
    }
}
