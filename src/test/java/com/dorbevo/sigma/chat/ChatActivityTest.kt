package com.dorbevo.sigma.chat

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.chat.support.ChatFragmentEventHandler
import app.evnorex.ConversationRegistry
import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment
import chat.ChatMessageItem
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.google.gson.JsonParser
import com.sellafen.slytherin.biz_common.dialog.CommonDoubleButtonDialog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import app.account3.AccountManager
import app.storage.KeyValueStore
import app.bootstrap2.AppInitializer
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.database.ChatDatabase
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.chat.page.ChatViewModel
import aichat.blockText
import org.junit.After
import java.time.Duration
import org.junit.Assert.assertEquals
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
    private val backend = StartApp.backend
    private var session: String? = null

    /** The backend's answer (its data) to [path], asked as the signed-in user. */
    private fun ask(path: String, json: String) = JsonParser.parseString(OkHttpClient().newCall(Request.Builder()
        .url("${backend.url()}$path?sid=$session").post(json.toRequestBody("application/json".toMediaType())).build())
        .execute().body!!.string()).asJsonObject.get("data")

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        session = StartApp.logIn(backend, "13800000001").also { AccountManager.saveAuthInfo(it) }.session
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
    fun forgetSettings() {
        backend.glossary.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /** Waits (the page works on background threads) until [done] holds, idling the main looper meanwhile. */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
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
        fun stored() = db.query("SELECT count(*) FROM chat_messages WHERE chat_message_role = 1 AND content LIKE ?",
            arrayOf<Any>("%How far should I run today?%")).use { c -> c.moveToFirst(); c.getInt(0) }
        assertTrue(waitFor { stored() == 1 })
        assertTrue(waitFor { fragment.messageAdapter.currentList.any {
            it.getHost().contentPreview?.startsWith("You asked: \"How far should I run today?\"") == true } })
        // The reply is revealed at its pace: a part of its text first (the main clock moving on meanwhile), and once
        // all of it shows, the page stops waiting.
        val replyId = fragment.messageAdapter.currentList.last().getHost().messageId
        val main = shadowOf(Looper.getMainLooper())
        assertTrue(waitFor { main.idleFor(Duration.ofMillis(100))
            viewModel.conversationRegistry.controllers[replyId]?.uiState?.value?.contents?.singleOrNull()
                ?.let { it.displayedCharacters in 1 until blockText(it.source).length } == true })
        assertTrue(waitFor { main.idleFor(Duration.ofMillis(200)); viewModel.chatStateFlow.value == ChatViewModel.ChatState.Normal })
        // Sent once: the backend holds the question once.
        assertEquals(1, ask("quidd/ai/chat/list", "{\"conversationUuid\":\"\"}").asJsonObject.getAsJsonArray("messages")
            .count { it.asJsonObject.getAsJsonObject("userMessageDTO")?.get("content")?.asString == "How far should I run today?" })
    }

    @Test
    fun replyFromHistoryCanBeRatedAndDeleted() {
        ask("quidd/ai/chat/send", """{"messageUuid":"m1","conversationUuid":"","message":"Is 10 km too far?"}""")
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // The page opens on the conversation's history.
        fun reply() = fragment.viewModel.messages.value.orEmpty().filterIsInstance<ChatMessageItem>()
            .firstOrNull { it.message.replyMessageId == "m1" }
        assertTrue(waitFor { reply() != null })
        fun stored() = ask("quidd/ai/chat/list", "{\"conversationUuid\":\"\"}").asJsonObject.getAsJsonArray("messages")
            .map { it.asJsonObject }.firstOrNull { it.get("messageUuid").asString == reply()!!.message.messageId }

        // A dislike, as the reply's feedback menu sends it to the page's event handler, reaches the server.
        ChatFragmentEventHandler(1, fragment)(ChatEvent.LikeChange(reply()!!, -1))
        assertTrue(waitFor { stored()?.get("feedbackType")?.asInt == -1 })

        // A tapped term of the reply explains itself from the server's glossary (loaded afresh: the process keeps what it loaded).
        backend.glossary += mapOf("id" to "t1", "keys" to listOf("10 km"), "desc" to "Ten kilometres")
        ConversationRegistry.conversations = null
        ChatFragmentEventHandler(1, fragment)(ChatEvent.KeywordClick("10 km"))
        fun explained() = fragment.parentFragmentManager.fragments.filterIsInstance<BlurInfoDialogFragment>().firstOrNull()?.view?.findViewById<TextView>(com.dorbevo.sigma.chat.R.id.tv_content)?.text?.toString()
        assertTrue(waitFor { explained() == "Ten kilometres" })

        val id = reply()!!.message.messageId
        fragment.showDeleteConfirm(reply()!!.message)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.filterIsInstance<CommonDoubleButtonDialog>().single()
        dialog.requireView().findViewById<TextView>(com.sellafen.slytherin.biz_common.R.id.right_btn).performClick()
        assertTrue(waitFor { reply() == null })
        assertTrue(waitFor { ask("quidd/ai/chat/list", "{\"conversationUuid\":\"\"}").asJsonObject.getAsJsonArray("messages")
            .none { it.asJsonObject.get("messageUuid").asString == id } })
    }

    @Test
    fun openDeleteConfirmComesBackWhenThePageIsRecreated() {
        session = StartApp.logIn(backend, "13800098301").also { AccountManager.saveAuthInfo(it) }.session
        ask("quidd/ai/chat/send", """{"messageUuid":"d1","conversationUuid":"","message":"Can I run in the rain?"}""")
        val page = Robolectric.buildActivity(ChatActivity::class.java).setup()
        val fragment = page.get().supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        fun reply() = fragment.viewModel.messages.value.orEmpty().filterIsInstance<ChatMessageItem>()
            .firstOrNull { it.message.replyMessageId == "d1" }
        assertTrue(waitFor { reply() != null })
        fragment.showDeleteConfirm(reply()!!.message)
        shadowOf(Looper.getMainLooper()).idle()

        // A rotation while the confirm is open recreates the page, and the confirm with it.
        page.recreate()
        val restored = page.get().supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        assertEquals(1, restored.childFragmentManager.fragments.filterIsInstance<CommonDoubleButtonDialog>().size)
    }

    @Test
    fun closedQuoteStaysClosedAfterSwitchingToVoiceAndBack() {
        session = StartApp.logIn(backend, "13800097600").also { AccountManager.saveAuthInfo(it) }.session
        ask("quidd/ai/chat/send", """{"messageUuid":"q1","conversationUuid":"","message":"How long is a tempo run?"}""")
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        fun reply() = fragment.viewModel.messages.value.orEmpty().filterIsInstance<ChatMessageItem>()
            .firstOrNull { it.message.replyMessageId == "q1" }
        assertTrue(waitFor { reply() != null })
        val input = fragment.binding.chatInputView.binding
        // The reply is quoted, then the quote is closed; a trip to voice input and back brings it not back.
        ChatFragmentEventHandler(1, fragment)(ChatEvent.ReferMessage(reply()!!, "Twenty minutes"))
        assertTrue(waitFor { input.groupRefer.visibility == View.VISIBLE })
        input.ivCloseRefer.performClick()
        input.ivInputSwitcher.performClick()
        input.ivInputSwitcher.performClick()
        assertEquals(View.GONE, input.groupRefer.visibility)
    }
}
