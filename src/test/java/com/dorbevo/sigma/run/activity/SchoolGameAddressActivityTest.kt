/*
 * Opens the prize address page through the router as a logged-in user, fills the name, phone and
 * address fields, and presses save. It then polls the in-process backend until it holds an address
 * for that session. The three saved values must match what was typed, under the keys receiver,
 * receiverPhone and receiverAddress.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The prize delivery address page (sigma://app/schoolmatch/delivered): saving sends the winner's address. */
@RunWith(RobolectricTestRunner::class)
class SchoolGameAddressActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        // Logs the user out so the next test starts without this login.
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun savingSendsTheWinnersAddress() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The session id is kept so the saved address can be looked up at the backend.
        val sid = StartApp.logIn(backend, "13800000716").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)

        FlooRouter.build(Page.RUN_GAME_ADDRESS).navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(SchoolGameAddressActivity::class.java, started).setup().get()
        // Lets the page finish starting before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.edt_address_name).setText("Li Lei")
        activity.findViewById<EditText>(R.id.edt_address_phone).setText("13912345678")
        activity.findViewById<EditText>(R.id.edt_real_address).setText("1 Century Avenue, Shanghai")
        activity.findViewById<View>(R.id.tv_save_addressinfo).performClick()
        // The save goes over HTTP off the main thread, so the backend is polled rather than read
        // at once; the poll gives up after 60 seconds.
        idleUntil { backend.prizeAddress(sid) != null }

        val saved = backend.prizeAddress(sid)!!
        assertEquals("Li Lei", saved["receiver"].asString)
        assertEquals("13912345678", saved["receiverPhone"].asString)
        assertEquals("1 Century Avenue, Shanghai", saved["receiverAddress"].asString)
    }
}
