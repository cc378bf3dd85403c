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
import org.junit.After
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
        AccountManager.saveAuthInfo(WXEntryActivityTest.logInWithWechat("wx-account-13800007104"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Runs the main looper (and its delays) until [done] holds or 10 s of real time pass. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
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
        val bind = shadowOf(account).nextStartedActivityForResult.intent
        assertEquals(LoginPageMode.BIND_PHONE, bind.getSerializableExtra("scene"))
        val sns = Robolectric.buildActivity(SNSLoginActivity::class.java, bind).setup().get()
        sns.binding.phoneNumber.setText("13800007104")
        sns.binding.nextStep.performClick()
        waitFor { backend.sentCode(86, "13800007104") != null && sns.binding.verifyLayout.isShown }
        sns.binding.passWord.setText(backend.sentCode(86, "13800007104"))
        sns.binding.btnLogin.performClick()
        waitFor { sns.isFinishing }
        assertTrue(sns.isFinishing)
        assertTrue(AccountManager.getUserInfo()!!.accountBindingInfo!!.hasPhone())
        assertEquals("13800007104", AccountManager.getUserInfo()!!.phone)
    }
}
