/*
 * Checks the contact-the-developers page. With a WeChat package installed, tapping talk and
 * agreeing in the dialog must send a customer-service chat request through the WeChat SDK
 * provider. Without that package, no dialog shows and nothing is sent. WeChatProvider is
 * registered under the SDK's authority and records each query in a list both tests share.
 */
package com.dorbevo.sigma.account.activity

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.view.View
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.sellafen.slytherin.biz_common.R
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TalkWithDevActivityTest {
    /** The WeChat app's SDK provider, as the installed app would answer it: keeps what each request asked for. */
    class WeChatProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
            // Records the last path segment and the arguments joined by spaces. The test can then
            // match the method name as a prefix and find the chat address inside.
            asked += "${uri.lastPathSegment} ${args?.joinToString(" ")}"
            // Returns no cursor, since only the recorded request is checked.
            return null
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        /**
         * Lives in the companion object, so it is not tied to one provider instance. The second
         * test clears it before checking that it is empty.
         */
        companion object { val asked = mutableListOf<String>() }
    }

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(StartApp.backend, "13800002212"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun talkAsksWeChatForTheCustomerServiceChat() {
        // Installs a package under the WeChat name with a signature, so the package manager
        // reports it as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
            signatures = arrayOf(Signature("00"))
        })
        // Registers WeChatProvider under this authority so that queries to it are recorded.
        Robolectric.setupContentProvider(WeChatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
        val activity = Robolectric.buildActivity(TalkWithDevActivity::class.java, Intent()).setup().get()
        assertEquals("UID: ${AccountManager.getUserId2()}", activity.binding.tvUid.text.toString())
        activity.binding.talkBtn.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // The recorded list is the failure message, so a failed run shows what was asked.
        assertTrue(WeChatProvider.asked.toString(), WeChatProvider.asked.any {
            it.startsWith("openCustomerServiceChat") && it.contains("https://work.weixin.qq.com/kfid/") })
    }

    @Test
    fun withoutWeChatTheTalkAsksNoConsentAndSendsNothing() {
        WeChatProvider.asked.clear()
        val activity = Robolectric.buildActivity(TalkWithDevActivity::class.java, Intent()).setup().get()
        activity.binding.talkBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Null means no dialog was shown in this test: without the package, not even the consent
        // dialog appears.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(WeChatProvider.asked.isEmpty())
    }
}
