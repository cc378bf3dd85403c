/*
 * Exercises the login entry page with no one logged in. With no carrier number, the one-key block
 * is hidden and the phone block is shown. A number typed there gets a code from the backend and
 * logs in through SNSLoginActivity. A WeChat authorization, delivered through WXEntryActivity with
 * responses from WXEntryActivityTest, either logs a new user in and opens onboarding or, when
 * denied, shows a toast and logs no one in. Started activities are caught through the shadow
 * application.
 */
package com.dorbevo.sigma.account.login

import android.content.Intent
import android.os.Looper
import android.view.View
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.activity.OnboardingActivity
import com.dorbevo.sigma.wxapi.WXEntryActivity
import com.dorbevo.sigma.wxapi.WXEntryActivityTest
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quicklogin.PhoneAvailability
import quicklogin.QuickLoginManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginEntryActivityTest {
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // Only the host is stored and no login is saved, since each test logs in through the page
        // itself or not at all.
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [done] holds or 30 s of real time pass (a loaded machine lays the first page out slowly). */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun withNoCarrierNumberTheOneKeyBlockGivesWayToSmsCodeLogin() {
        val activity = Robolectric.buildActivity(LoginEntryActivity::class.java, Intent()).setup().get()
        // Polls until the quick-login block is no longer VISIBLE. The assertions below then check
        // that it went GONE rather than INVISIBLE.
        waitFor { activity.binding.layoutQuickLogin.root.visibility != View.VISIBLE }
        assertTrue(QuickLoginManager.availability.value is PhoneAvailability.Unavailable)
        assertEquals(View.GONE, activity.binding.layoutQuickLogin.root.visibility)
        assertEquals(View.VISIBLE, activity.binding.layoutPhoneLogin.root.visibility)
        // No carrier is chosen when the one-key block is unavailable.
        assertEquals(null, activity.selectedIsp)
    }

    @Test
    fun aNumberTypedInThePhoneBlockGetsItsCodeAndLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(LoginEntryActivity::class.java, Intent()).setup().get()
        activity.binding.cbAgreement.isChecked = true
        // Shown as "138 0000 4301" as it is typed.
        activity.binding.layoutPhoneLogin.etPhone.setText("13800004301")
        activity.binding.layoutPhoneLogin.tvSendCode.performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so ?: next keeps the last one seen
        // when a later round finds none.
        waitFor { next = shadowOf(app).nextStartedActivity ?: next; next?.component?.className == SNSLoginActivity::class.java.name }
        // The verification page is built from the caught intent rather than a blank one.
        val verify = Robolectric.buildActivity(SNSLoginActivity::class.java, next).setup().get()
        // Types the code the backend recorded as sent to this number.
        verify.binding.passWord.setText(backend.sentCode(86, "13800004301"))
        verify.binding.btnLogin.performClick()
        waitFor { AccountManager.isLoggedIn() }
        assertTrue(AccountManager.isLoggedIn())
    }

    @Test
    fun wechatsAuthCodeLogsANewUserInAndOpensOnboarding() {
        val activity = Robolectric.buildActivity(LoginEntryActivity::class.java, Intent()).setup().get()
        // What WeChat hands back after the user authorizes the login (the app itself isn't on the host).
        Robolectric.buildActivity(WXEntryActivity::class.java,
            WXEntryActivityTest.authResponse(BaseResp.ErrCode.ERR_OK, "wx-login-13800007103")).setup()
        var next: Intent? = null
        waitFor {
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: next
            next?.component?.className == OnboardingActivity::class.java.name && activity.isFinishing
        }
        // The wait can end on timeout, so these checks repeat its conditions and a timeout fails
        // here.
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
        assertTrue(AccountManager.isLoggedIn())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeniedWechatAuthorizationShowsWhyAndLogsNoOneIn() {
        val activity = Robolectric.buildActivity(LoginEntryActivity::class.java, Intent()).setup().get()
        val wechat = Robolectric.buildActivity(WXEntryActivity::class.java,
            WXEntryActivityTest.authResponse(BaseResp.ErrCode.ERR_AUTH_DENIED, null)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wechat.isFinishing)
        // The app's own toast (a window toast) carries the reason.
        val shown = (toast.ToastManager.currentToast as toast.ToastManager.BaseToastWrapper).toast.view as android.widget.TextView
        assertEquals(activity.getString(com.dorbevo.sigma.account.R.string.dataSync_authFailed), shown.text.toString())
        assertFalse(AccountManager.isLoggedIn())
        // A denial leaves the entry page open for another try.
        assertFalse(activity.isFinishing)
    }
}
