/*
 * Collects the view model's bindInfoFlow and renders each non-null binding snapshot into the
 * account screen. The phone and WeChat rows show the bound account's display text, or a localized
 * unbound label when nothing is bound. Each row's indicator is visible only while that account is
 * unbound. observeBindingInfo suspends for as long as the flow keeps emitting.
 */
package account.observers

import android.view.View
import app.account2.AccountBindingInfo
import app.resources.LanguageManager
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.activity.AccountActivity
import kotlinx.coroutines.flow.FlowCollector

object AccountBindingInfoCoroutine {

    suspend fun observeBindingInfo(activity: AccountActivity) {
        val bindInfoFlow = activity.viewModel.bindInfoFlow
        bindInfoFlow.collect(BindingInfoCollector(activity))
    }

    private class BindingInfoCollector(
        private val activity: AccountActivity
    ) : FlowCollector<AccountBindingInfo?> {

        override suspend fun emit(value: AccountBindingInfo?) {
            // A null snapshot changes nothing, so the rows keep whatever the last non-null value
            // put there.
            if (value != null) {
                // A bound phone whose showContent is null shows an empty string, not the unbound
                // label.
                binding.phoneValue.text = if (value.hasPhone()) (value.phone?.showContent ?: "") else LanguageManager.getLocalizedString(
                    R.string.login_unbound)
                binding.phoneIndicator.visibility = if (value.hasPhone()) View.GONE else View.VISIBLE
                binding.wechatValue.text = if (value.hasWechat()) (value.wechat?.showContent ?: "") else LanguageManager.getLocalizedString(
                    R.string.login_unbound)
                binding.wechatIndicator.visibility = if (value.hasWechat()) View.GONE else View.VISIBLE
            }
        }

        /**
         * Read from the activity on every access rather than captured when the collector is built.
         */
        private val binding get() = activity.binding
    }
}
