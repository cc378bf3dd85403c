/*
 * Requests an SMS verification code for the number with country code 86, wrapped by
 * NetworkStatsCollector.wrapFlow. The loading dialog shows when collection starts and is dismissed
 * on success, failure or cancellation. Each emitted value opens SNSLoginActivity with the number
 * under "phone_number".
 */
package app.dispatch5

import android.content.Intent
import app.network6.NetworkStatsCollector
import app.user.sendVerificationCode
import app.log.AppLog
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.login.SNSLoginActivity
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

suspend fun sendSmsCoroutine(activity: LoginEntryActivity, phoneNumber: String) {
    NetworkStatsCollector.wrapFlow(
        activity.snsLoginViewModel.snsAuthService.sendVerificationCode(86, phoneNumber)
            .onStart { activity.loadingDialog.show() },
        null
    )
        .onCompletion {
            activity.loadingDialog.dismiss()
        }
        .collect {
            AppLog.logInfo(activity.logTag, "sendSms success, goto verify code page")
            activity.startActivity(Intent(activity, SNSLoginActivity::class.java).apply {
                putExtra("phone_number", phoneNumber)
            })
        }
}
