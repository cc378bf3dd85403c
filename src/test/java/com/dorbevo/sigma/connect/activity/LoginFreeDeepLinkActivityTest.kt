/*
 * Checks that the deep-link callback activity forwards an authorization code only when the
 * callback's state equals the state saved before the request. A plain ComponentActivity serves as
 * the owner for a listener on the "connect_event" bus, which collects every ConnectEvent. Two
 * callbacks carrying the same code are launched in turn, first with a wrong state and then with
 * the saved one. After each launch the test waits until one more event has arrived.
 */
package com.dorbevo.sigma.connect.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import app.storage.KeyValueStore
import chat.events.ConnectEvent
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.core.utils.LittleBus
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFreeDeepLinkActivityTest {
    @After
    fun forget() {
        // Removes the saved request state so no other test starts with it.
        KeyValueStore.create("_global_biz_connect_cache").remove("_random_state_key")
    }

    @Test
    fun onlyACallbackCarryingTheSentStateHandsOnItsCode() {
        StartApp.createProviders()
        val events = mutableListOf<ConnectEvent>()
        val page = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        LittleBus.getEventBus<ConnectEvent>("connect_event").register(page) { events += it }
        // The state the authorization request was sent with.
        KeyValueStore.create("_global_biz_connect_cache").putString("_random_state_key", "s1")
        // The mismatched state goes first, so the first event must be the refusal.
        for (state in listOf("s2", "s1")) {
            val seen = events.size
            Robolectric.buildActivity(LoginFreeDeepLinkActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse("${Page.CONNECT_HUAWEI_CALLBACK}?code=c9&state=$state"))).setup()
            val deadline = System.currentTimeMillis() + 60_000
            // If no event comes within 60 s the loop moves on, and the list assertion below fails.
            while (events.size == seen && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }
        // One event per callback: not connected for s2, connected for s1 with the code as its msg.
        assertEquals(listOf(false, true), events.map { it.connect })
        assertEquals("c9", events[1].msg)
    }
}
