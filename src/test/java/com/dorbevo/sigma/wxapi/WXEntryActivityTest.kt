/*
 * Checks that WXEntryActivity, given an authorization response the user cancelled, reports it
 * through the local broadcast the WeChat login listens on and then finishes. The companion builds
 * the intent that response arrives in, from a SendAuth.Resp bundle plus the message extras. It
 * also logs a WeChat account in over the server's third-party login endpoint and returns its auth
 * info.
 */
package com.dorbevo.sigma.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.account.UserAuthInfo
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wechat.WechatLogin

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    @Test
    fun aCancelledAuthorizationIsBroadcastWithNoCodeAndCloses() {
        StartApp.createProviders()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val received = ArrayList<Intent>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent }
        }
        // Registered before the activity is built, so a broadcast sent during its setup is caught;
        // the finally block unregisters it, so later tests' broadcasts do not reach this list.
        WechatLogin.localBroadcastManager.registerReceiver(receiver, WechatLogin.loginFilter)
        try {
            val activity = Robolectric.buildActivity(WXEntryActivity::class.java,
                authResponse(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get()
            // LocalBroadcastManager delivers through the main looper, so the queue is drained
            // before the test reads what was received.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.isFinishing)
            // single() fails on zero broadcasts and on more than one.
            val result = received.single()
            assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result.getIntExtra("wechat_resp_code", 0))
            // A response with a null code is reported as an empty string, not a missing extra.
            assertEquals("", result.getStringExtra("wechat_code"))
            assertTrue(result.getStringExtra("wechat_resp_msg")!!.isNotEmpty())
        } finally {
            WechatLogin.localBroadcastManager.unregisterReceiver(receiver)
        }
    }

    companion object {
        /** The intent the WeChat app starts WXEntryActivity with after an authorization (SendAuth) request. */
        fun authResponse(errCode: Int, code: String?): Intent {
            val bundle = Bundle()
            // The response's error code, code and state are written into the bundle that becomes
            // the intent's extras.
            SendAuth.Resp().apply { this.errCode = errCode; this.code = code; state = "wechat_sdk_demo_test" }.toBundle(bundle)
            val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
            // The checksum extra comes from a call given the same content, sdkVersion and package
            // values as the other extras.
            return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x28000000, "com.tencent.mm"))
        }

        /** Logs a WeChat account (the auth code stands for it at the backend stand-in) in: its auth info. */
        fun logInWithWechat(authCode: String): UserAuthInfo {
            // Posts thirdType 1 with the auth code and reads data.userId and data.sid; a missing
            // body or field throws.
            val data = JsonParser.parseString(OkHttpClient().newCall(Request.Builder()
                .url(StartApp.backend.url() + "quidd/login/third/authlogin")
                .post("""{"thirdType":1,"authCode":"$authCode"}""".toRequestBody("application/json".toMediaType())).build())
                .execute().body!!.string()).asJsonObject.getAsJsonObject("data")
            return UserAuthInfo(userId = data.get("userId").asString, session = data.get("sid").asString)
        }
    }
}
