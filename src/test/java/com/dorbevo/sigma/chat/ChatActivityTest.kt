package com.dorbevo.sigma.chat

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import app.account3.AccountManager
import app.storage.KeyValueStore
import app.bootstrap2.AppInitializer
import backend.BackendStandIn
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.database.ChatDatabase
import com.dorbevo.sigma.chat.page.ChatFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        StartApp.createProviders()
        backend.start()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000001"))
        // As after the consent on a device: the SDKs start (EntryActivity's agree does the same).
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // Online, as the send button asks before it sends.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Robolectric attaches activities to the application's context, which has no display; a device's activity
        // context has one (the reply's text selection reads it): mark it an activity context (ContextImpl's type 2).
        ReflectionHelpers.setField(app.baseContext, "mContextType", 2)
    }

    @After
    fun stopBackend() {
        backend.stop()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /** Waits (the page works on background threads) until [done] holds, idling the main looper meanwhile. */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun sentMessageIsStoredAndTheReplyShows() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val viewModel = fragment.viewModel
        assertTrue(waitFor { viewModel.providerReady })
        // The reply arrives by the page's list poll, which runs at the reply timeout: no wait here.
        ReflectionHelpers.setField(viewModel, "timeoutMillis", 0L)
        fragment.binding.chatInputView.binding.etInputContent.setText("How far should I run today?")
        fragment.binding.chatInputView.binding.ivSendBtn.performClick()

        val db = ChatDatabase.getDatabase(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
        fun stored() = db.query("SELECT content FROM chat_messages WHERE chat_message_role = 1", arrayOf<Any>()).use { c ->
            if (c.moveToFirst()) c.getString(0) else null }
        assertTrue(waitFor { stored() != null })
        assertTrue(stored()!!.contains("How far should I run today?"))
        val reply = "You asked: \"How far should I run today?\" (question 1 of this conversation)."
        assertTrue(waitFor { fragment.messageAdapter.currentList.any { it.getHost().contentPreview == reply } })
    }
}
