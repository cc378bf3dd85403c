/*
 * Registers a listener on the cross-platform event bridge that queues every event string it
 * receives, then starts the SDKs against the test backend. It pushes one message onto the sigma_rn
 * tunnel and waits for it to come out of the bridge. The assertion checks that the delivered event
 * still carries both the event key and the nested plan id. @After removes the host and unregisters
 * the listener, so the bridge stops adding events to this queue.
 */
package longlink2

import app.bootstrap2.AppInitializer
import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.longlink.ShadowLongLink
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** An event pushed down the React Native pages' tunnel (sigma_rn) reaches the pages' cross-platform bridge. */
@RunWith(RobolectricTestRunner::class)
class MessageDispatcherTest {
    private val received = LinkedBlockingQueue<String>()
    private val listener = BridgeEventListener { received.add(it) }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        CrossPlatformEventBridge.instance.unregisterListener(listener)
    }

    @Test
    fun aPushedEventReachesTheReactNativePagesBridge() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        CrossPlatformEventBridge.instance.registerListener(listener)
        // The message body is itself a JSON string whose data field is another JSON string, so the
        // escapes nest two levels deep.
        val body = """{"eventType":1,"messageBody":"{\"eventKey\":\"plan_updated\",\"data\":\"{\\\"planId\\\":\\\"p7\\\"}\"}"}""".toByteArray()
        // the server pushes it down the tunnel that the dispatcher's client starts once the long link is ready
        val deadline = System.currentTimeMillis() + 60_000
        // push returns false until the tunnel accepts the message, so it is retried every 50 ms
        // for up to 60 seconds.
        while (!ShadowLongLink.push("sigma_rn", body) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // poll gives null after 60 seconds with nothing delivered, and the !! below then fails the
        // test.
        val event = received.poll(60, TimeUnit.SECONDS)
        assertTrue(event, event!!.contains("plan_updated") && event.contains("p7"))
    }
}
