/*
 * Drives the phone-bind guard found through ServiceLoader as a WeChat-only user. One test binds a
 * phone in the PhoneBindBottomSheet by manual entry with the code the backend recorded. It expects
 * the success callback, the sheet gone and a phone in the user info. The other test closes the
 * sheet, expecting the failure callback and the tip as a toast, then shows that a user with a
 * phone already bound gets success without any sheet. Setup logs in and inits the SDKs before each
 * test, and forget() clears the host, auth and user info afterwards.
 */
package com.dorbevo.sigma.account

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.account3.AccountManager
import app.account3.ChatType
import app.account3.PhoneBindHandler
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.wxapi.WXEntryActivityTest
import com.lorvodex.spi.service.ServiceLoader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.account2.AccountBindingInfo
import app.account2.BindInfo
import com.ixrara.slytherin.data.account.UserInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhoneBindGuardImplTest {
    private val backend = StartApp.backend

    @Before
    fun logInWithWechat() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // This id string differs from the ones AccountActivityTest uses, so this class's user is
        // kept apart from theirs.
        AccountManager.saveAuthInfo(WXEntryActivityTest.logInWithWechat("wx-chat-13800007105"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        // User info is removed too, so a phone saved by the second test doesn't reach the next
        // test.
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [done] holds or 60 s of real time pass. */
    private fun waitFor(done: () -> Boolean) {
        // Each round sleeps 20 ms of real time for work off the main thread, then runs 100 ms of
        // looper time. At the deadline it returns quietly, and the assertions that follow fail
        // instead.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun aUserWithoutAPhoneBindsOneInTheSheetBeforeTheChatGoesOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var result: String? = null
        // As the AI chat's input asks when the user has no phone bound.
        ServiceLoader.with(PhoneBindHandler::class.java).service!!
            .showPhoneBindDialog(activity, ChatType.SIG_CHAT, "bind a phone to chat", { result = "failed" }) { result = "bound" }
        // Idles so the sheet's fragment transaction commits before the sheet is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PhoneBindBottomSheet") as PhoneBindBottomSheetFragment
        // No carrier number on this host: the sheet offers manual entry.
        waitFor { sheet.binding!!.layoutPhoneBindInput.root.isShown }
        sheet.binding!!.layoutPhoneBindInput.phoneInput.setText("13800007105")
        sheet.binding!!.layoutPhoneBindInput.nextButton.performClick()
        // Both must hold before typing: the backend has a code for zone 86 and this phone, and the
        // code layout is shown.
        waitFor { backend.sentCode(86, "13800007105") != null && sheet.binding!!.layoutPhoneBindCode.root.isShown }
        sheet.binding!!.cbPhoneBindAgreement.isChecked = true
        sheet.binding!!.layoutPhoneBindCode.codeInput.setText(backend.sentCode(86, "13800007105"))
        sheet.binding!!.layoutPhoneBindCode.submitButton.performClick()
        waitFor { result != null }
        assertEquals("bound", result)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PhoneBindBottomSheet"))
        assertTrue(AccountManager.getUserInfo()!!.accountBindingInfo!!.hasPhone())
    }

    @Test
    fun closingTheSheetFailsWithTheTipAndABoundUserGoesOnAtOnce() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val guard = ServiceLoader.with(PhoneBindHandler::class.java).service!!
        var result: String? = null
        guard.showPhoneBindDialog(activity, ChatType.SIG_CHAT, "bind a phone to chat", { result = "failed" }) { result = "bound" }
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("PhoneBindBottomSheet") as PhoneBindBottomSheetFragment
        sheet.binding!!.ivPhoneBindClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("failed", result)
        assertEquals("bind a phone to chat", ShadowToast.getTextOfLatestToast())

        // A saved phone BindInfo with true makes the guard report success at once, and result is
        // reset so that only the second call's outcome counts.
        AccountManager.saveUserInfo(UserInfo(accountBindingInfo = AccountBindingInfo(phone = BindInfo(true, "138****7105"))))
        result = null
        guard.showPhoneBindDialog(activity, ChatType.SIG_CHAT, "bind a phone to chat", { result = "failed" }) { result = "bound" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("bound", result)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PhoneBindBottomSheet"))
    }
}
