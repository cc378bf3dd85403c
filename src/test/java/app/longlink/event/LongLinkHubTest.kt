/*
 * Drives the long link through ShadowLongLink in both directions. A pushed "sigma_event" message
 * must reach a listener in LongLinkHub.handlers as a PushMessage. A message sent through
 * LongLinkManager must succeed and appear among the shadow's sent messages. Before each test, the
 * host setting is pointed at the test backend and the SDKs are initialized. After it, the host and
 * the "test" handler are removed.
 */
package app.longlink.event

import app.bootstrap2.AppInitializer
import app.longlink.model.PushMessage
import app.longlink.send.LongLinkManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.longlink.ShadowLongLink
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.longlink.message.Result
import com.lorvodex.longlink.message.UpMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LongLinkHubTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        LongLinkHub.handlers.remove("test")
    }

    @Test
    fun pushedEventReachesTheHubsListenersAndSentMessageIsAcknowledged() {
        val received = LinkedBlockingQueue<PushMessage>()
        LongLinkHub.handlers["test"] = object : LongLinkHub.MessageListener {
            override fun onMessage2(message: PushMessage) { received.add(message) }
        }
        // The JSON fields eventType, payload and messageBody map onto PushMessage(3, "{}",
        // "hello") in the assertion below.
        val body = """{"eventType":3,"payload":"{}","messageBody":"hello"}""".toByteArray()
        // the hub's client starts its tunnel once the long link (started with the SDKs) is ready
        val deadline = System.currentTimeMillis() + 60_000
        // push returns false until the link accepts the message, so it is retried every 50 ms for
        // up to 60 s.
        while (!ShadowLongLink.push("sigma_event", body) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // poll returns null after 60 s, which fails the equality instead of hanging the test.
        assertEquals(PushMessage(3, "{}", "hello"), received.poll(60, TimeUnit.SECONDS))

        val outcome = LinkedBlockingQueue<String>()
        val message = UpMessage().apply { bizId = "sigma_event"; this.body = "ping".toByteArray() }
        LongLinkManager.send(object : Callback {
            override fun onSuccess(result: Result) { outcome.add("ok") }
            override fun onFailed(code: Int, msg: String) { outcome.add("failed $code $msg") }
        }, message) { it.run() }
        assertEquals("ok", outcome.poll(60, TimeUnit.SECONDS))
        // Matches by the messageId read back from the same UpMessage object after sending.
        assertTrue(ShadowLongLink.sentMessages().any { it.messageId == message.messageId })
    }
}
