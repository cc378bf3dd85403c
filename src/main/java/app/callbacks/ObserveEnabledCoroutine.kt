/*
 * Collects the agreement-checked flow for as long as the calling coroutine runs, enabling the
 * submit button and swapping its background on every emitted value; emissions arriving while
 * binding is null change nothing.
 */
package app.callbacks

import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment

suspend fun PhoneBindBottomSheetFragment.observeEnabled() {
    viewModel.agreementCheckedFlow.collect { enabled ->
        binding?.layoutPhoneBindCode?.submitButton?.apply {
            isEnabled = enabled
            // Checked picks the light-green background, unchecked the green one.
            setBackgroundResource(
                if (enabled) R.drawable.bg_light_green_r12
                else R.drawable.bg_green_r12
            )
        }
    }
}
