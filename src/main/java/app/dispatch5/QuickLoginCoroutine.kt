/*
 * Runs the one-key phone login for the login entry screen. It shows the loading dialog, asks
 * QuickLoginManager for a carrier auth token and stops early on any non-Success result. On success
 * it runs the one-key login flow on IO and collects it through QuickLoginMatchCollector. The
 * collector, QuickLoginCompletion and ThrowableCapture share a success flag and an error holder,
 * and invoke reads both after collection to decide whether to report failure.
 */
package app.dispatch5

import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.account.login.LoginTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import app.log.AppLog
import app.network6.NetworkStatsCollector
import app.user.LoginWithSnsResponse
import quicklogin.LoginResult
import quicklogin.QuickLoginManager
import app.zalnoren.proto.EventType
import app.tracking.TrackerFactory

class QuickLoginCoroutine(
    val activity: LoginEntryActivity,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke() {
        // The dialog shown here is dismissed on both paths: directly in the auth-failure branch,
        // or by QuickLoginCompletion through onCompletion.
        this.activity.loadingDialog.show()
        LoginTracker.trackPhoneLogin(117571, "onboarding_login_onekey_authorize")
        val authResult = QuickLoginManager.loginAuth()
        // Anything other than Success counts as an auth failure; the safe cast below gives null
        // when the result is not a Failure, and that null is passed on to the trackers.
        if (authResult !is LoginResult.Success) {
            this.activity.loadingDialog.dismiss()
            this.activity.isInitialized = false
            AppLog.logError(this.activity.logTag, "quick login auth failed: ${authResult}")
            val failure = authResult as? LoginResult.Failure
            LoginTracker.trackOneKeyAuthorize(false, failure)
            LoginTracker.trackOneKeyLogin(LoginTracker.describeSdkError(failure), false)
            this.activity.renderLoginBlock(null, false)
            return
        }
        LoginTracker.trackOneKeyAuthorize(true, null)
        // The flag is set only by QuickLoginMatchCollector. It is read by QuickLoginCompletion and
        // again after collect returns, so all three must share this one instance.
        val succeeded = Ref.BooleanRef()
        val errorRef = Ref.ObjectRef<Throwable?>()
        val viewModel = this.activity.snsLoginViewModel
        val carrier = authResult.ispType.carrier
        val loginFlow = viewModel.loginWithOneKey(carrier, authResult.token)
            .flowOn(Dispatchers.IO)
        // ThrowableCapture writes any Throwable that wrapFlow hands it into errorRef, which the
        // failure report below reads.
        NetworkStatsCollector.wrapFlow(loginFlow, ThrowableCapture(errorRef))
            .onCompletion { QuickLoginCompletion(this@QuickLoginCoroutine.activity, succeeded).invoke() }
            .collect(QuickLoginMatchCollector(succeeded, this.activity))
        // Reached when collect returns without the collector having run, for example on an empty
        // flow; errorRef may still be null, and that null is what describeError receives.
        if (!succeeded.element) {
            LoginTracker.trackOneKeyLogin(LoginTracker.describeError(errorRef.element), false)
            this.activity.renderLoginBlock(null, false)
        }
    }

    /**
     * onCompletion runs after normal end, error or cancellation. On success isInitialized is left
     * alone because the collector has already cleared it.
     */
    class QuickLoginCompletion(private val activity: LoginEntryActivity, private val succeeded: Ref.BooleanRef) {
        fun invoke() {
            this.activity.loadingDialog.dismiss()
            if (!this.succeeded.element) this.activity.isInitialized = false
        }
    }

    /**
     * Each emission, including a null response, counts as a match: it sets the shared flag, sends
     * a new-user or existing-user impression and finishes login with that value.
     */
    class QuickLoginMatchCollector(private val succeeded: Ref.BooleanRef, private val activity: LoginEntryActivity) : FlowCollector<LoginWithSnsResponse?> {
        override suspend fun emit(value: LoginWithSnsResponse?) {
            this.succeeded.element = true
            this.activity.isInitialized = false
            val isNew = value?.isNewUser
            val event = LoginTracker.createEvent(LoginTracker.INSTANCE, 117573, "onboarding_login_onekey_account_match", EventType.IMPRESSION)
            event.put("account_match", if (isNew == true) "new_user" else "existing_user")
            TrackerFactory.getTracker().track(event)
            LoginTracker.trackOneKeyLogin(null, true)
            this.activity.finishLoginWithResult(value)
        }
    }
}
