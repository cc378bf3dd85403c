/*
 * Drives AccountActivity for a user logged in with WeChat against the shared backend. Binding a
 * phone goes from the phone card to SNSLoginActivity in BIND_PHONE mode. Unbinding WeChat is
 * refused with a dialog until a phone is bound, then goes through after confirmation, as both the
 * page and the backend profile show. A wrong code returns to the account page as a dialog showing
 * the error. Each test waits with waitFor, since what the page shows depends on calls to the
 * backend.
 */
package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.dispatch5.LoginPageMode
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.wxapi.WXEntryActivityTest
import com.dorbevo.sigma.R
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logInWithWechat() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // Two of the tests save a newer login over this one so they start from a user of their
        // own.
        AccountManager.saveAuthInfo(WXEntryActivityTest.logInWithWechat("wx-account-13800007104"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [done] holds or 60 s of real time pass. */
    private fun waitFor(done: () -> Boolean) {
        // Sleeps in real time for background work, then advances 100 ms of looper time per round.
        // At the deadline it just returns, and the assertions fail.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aWechatUserBindsAPhoneFromThePhoneCard() {
        val account = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        waitFor { account.viewModel.bindInfoFlow.value != null }
        assertTrue(account.viewModel.bindInfoFlow.value!!.hasWechat())
        account.binding.phoneCard.performClick()
        // Robolectric records the started activity but does not launch it, so the bind screen is
        // built by hand from this intent.
        val bind = shadowOf(account).nextStartedActivityForResult.intent
        assertEquals(LoginPageMode.BIND_PHONE, bind.getSerializableExtra("scene"))
        val sns = Robolectric.buildActivity(SNSLoginActivity::class.java, bind).setup().get()
        sns.binding.phoneNumber.setText("13800007104")
        sns.binding.nextStep.performClick()
        // Waits until the backend has recorded a code for this phone and the code field is shown.
        waitFor { backend.sentCode(86, "13800007104") != null && sns.binding.verifyLayout.isShown }
        sns.binding.passWord.setText(backend.sentCode(86, "13800007104"))
        sns.binding.btnLogin.performClick()
        waitFor { sns.isFinishing }
        assertTrue(sns.isFinishing)
        assertTrue(AccountManager.getUserInfo()!!.accountBindingInfo!!.hasPhone())
        assertEquals("13800007104", AccountManager.getUserInfo()!!.phone)
    }

    /** The backend's answer (its data) to [path], asked as the session [sid]. */
    private fun ask(path: String, json: String, sid: String) = JsonParser.parseString(OkHttpClient().newCall(Request.Builder()
        .url("${backend.url()}$path?sid=$sid").post(json.toRequestBody("application/json".toMediaType())).build())
        .execute().body!!.string()).asJsonObject.get("data")

    @Test
    fun wechatUnbindsOnlyWhileAPhoneStaysBound() {
        // A new WeChat user replaces the one from setup, and its session is reused for the direct
        // backend calls.
        val auth = WXEntryActivityTest.logInWithWechat("wx-unbind-13800007106")
        AccountManager.saveAuthInfo(auth)
        val controller = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup()
        val account = controller.get()
        waitFor { account.viewModel.bindInfoFlow.value != null }
        // WeChat is the only way in: it stays, and the user is asked to bind a phone first.
        account.binding.wechatCard.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // With a phone bound too, a confirmed unbind lets WeChat go.
        ask("quidd/login/phone/send", """{"phone":"13800007106","zone":86}""", auth.session)
        ask("quidd/phone/bind", """{"phone":"13800007106","zone":86,"code":"${backend.sentCode(86, "13800007106")}"}""", auth.session)
        // Pausing and resuming is what lets the page load bind info again; the wait below checks
        // that it now has a phone.
        controller.pause().resume()
        waitFor { account.viewModel.bindInfoFlow.value?.hasPhone() == true }
        account.binding.wechatCard.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // tv_positive confirms the unbind in the new dialog.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_positive).performClick()
        waitFor { account.viewModel.bindInfoFlow.value?.hasWechat() == false }
        assertFalse(account.viewModel.bindInfoFlow.value!!.hasWechat())
        // Checks the backend too: its profile for this session has WeChat's bindState false.
        assertFalse(ask("quidd/user/profile/self", "{}", auth.session).asJsonObject
            .getAsJsonObject("accountBindingInfo").getAsJsonObject("wechat").get("bindState").asBoolean)
    }

    /** The texts of the text views under [view]. */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aWrongCodeComesBackToTheAccountPageAsABindFailure() {
        AccountManager.saveAuthInfo(WXEntryActivityTest.logInWithWechat("wx-wrongcode-13800007108"))
        val account = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        waitFor { account.viewModel.bindInfoFlow.value != null }
        account.binding.phoneCard.performClick()
        // The whole started-for-result record is kept so its intent can be handed back to
        // receiveResult.
        val bind = shadowOf(account).nextStartedActivityForResult
        val sns = Robolectric.buildActivity(SNSLoginActivity::class.java, bind.intent).setup().get()
        sns.binding.phoneNumber.setText("13800007108")
        sns.binding.nextStep.performClick()
        waitFor { backend.sentCode(86, "13800007108") != null && sns.binding.verifyLayout.isShown }
        // Chooses a code that can't match: 111111 if the backend sent 000000, otherwise 000000.
        sns.binding.passWord.setText(if (backend.sentCode(86, "13800007108") == "000000") "111111" else "000000")
        sns.binding.btnLogin.performClick()
        waitFor { sns.isFinishing }
        assertTrue(sns.isFinishing)
        // Robolectric does not pass results between activities built by hand, so the bind screen's
        // result code and intent are delivered to the account page here.
        shadowOf(account).receiveResult(bind.intent, shadowOf(sns).resultCode, shadowOf(sns).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // texts gathers the text of every text view under the dialog, so the message is found
        // wherever it sits.
        assertTrue(texts(dialog.window!!.decorView).contains("wrong verification code"))
        // The ?. chain with == true also lets missing user info count as no phone.
        assertFalse(AccountManager.getUserInfo()?.accountBindingInfo?.hasPhone() == true)
    }
}
