/*
 * Shows the localized network send-error text as a short toast.
 */
package com.dorbevo.sigma.chat.page

import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import app.resources.LanguageManager

internal class SendFailureToast {
    suspend operator fun invoke() {
        Toaster.showShort(LanguageManager.getLocalizedString(R.string.aiChat_sendNetworkError))
    }
}
