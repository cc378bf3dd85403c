/*
 * Fakes a Xiaomi phone and the manifest's push id and key, logs a user in and runs initSdks. It
 * then polls the backend's pushDevices for up to 60 s until an entry belongs to that user. The
 * entry's tokens field must be a JSON array with one token equal to MiPushClient.getRegId and
 * token_type 2. @After clears the chosen push service, the cached application info, the push keys
 * in the default store and the account and host keys, so the next test starts from scratch.
 */
package com.lorvodex.batman.xiaomi

import android.os.Bundle
import android.os.Looper
import app.account3.AccountManager
import app.batman.PushManager
import app.bootstrap2.AppInitializer
import app.info2.MetaDataHelper
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonParser
import com.xiaomi.mipush.sdk.MiPushClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** On a Xiaomi phone the start registers with Xiaomi's push and reports the token it got to the backend for the user. */
@RunWith(RobolectricTestRunner::class)
class MIPushReceiverTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800001652"))
        ShadowBuild.setManufacturer("Xiaomi")
        // The app's Xiaomi push id and key, as the build's manifest would carry them.
        MetaDataHelper.application = RuntimeEnvironment.getApplication()
        // loadApplicationInfo fills applicationInfo from the application set just before. Its
        // metaData may be null, in which case an empty Bundle is used and the two keys are added
        // to it.
        MetaDataHelper.loadApplicationInfo()
        MetaDataHelper.applicationInfo!!.metaData = (MetaDataHelper.applicationInfo!!.metaData ?: Bundle()).apply {
            putString("com.batman.mi.push.api_id", "MIAPP_2882303761500000001")
            putString("com.batman.mi.push.api_key", "MIKEY_5100000000001")
        }
    }

    @After
    fun forget() {
        PushManager.currentService = null
        MetaDataHelper.applicationInfo = null
        // Removes these default-store keys so a later test's start does not find them left over
        // from this one.
        listOf("bindFlagNew", "push_notification_enabled", "last_reg_time", "PUSH_REGISTER_VERSION_CODE").forEach { KeyValueStore.getDefault().remove(it) }
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun theXiaomiTokenIsRegisteredForTheUser() {
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        val deadline = System.currentTimeMillis() + 60_000
        var device: Map<String, String>? = null
        while (device == null && System.currentTimeMillis() < deadline) {
            // Each round advances only the looper's clock by 50 ms with no real sleep, so waiting
            // on other threads relies on the real-time deadline.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            device = backend.pushDevices.values.firstOrNull { it["user_id"] == AccountManager.getUserId2() }
        }
        assertNotNull(device)
        // single() throws unless exactly one token was reported.
        val token = JsonParser.parseString(device!!["tokens"]).asJsonArray.single().asJsonObject
        assertEquals(MiPushClient.getRegId(app), token.get("token").asString)
        assertEquals(2, token.get("token_type").asInt)
    }
}
