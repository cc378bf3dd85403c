/*
 * Checks that the shoe edit page sends an edited shoe to the server. A shoe is first created at
 * the backend over plain OkHttp using the login's session id. The edit route is then navigated to
 * with the shoe's id and fields, the recorded intent is caught, the page is built from it, the
 * title is changed and save is clicked. The test waits until the backend holds the new title,
 * checks that the other fields survived, and expects the page to finish.
 */
package com.dorbevo.sigma.run.shoes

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
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A shoe's edit page (sigma://app/shoes/edit?shoesId=...): save sends the edited shoe to the server. */
@RunWith(RobolectricTestRunner::class)
class ShoeAddActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun savingAnEditedShoeUpdatesItAtTheServer() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The session of the login goes into the sid query parameter of the direct call below.
        val sid = StartApp.logIn(backend, "13800000713").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        // The user's shoe, as the add flow created it.
        val created = OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/shoes?sid=$sid").post(
            """{"operaType":1,"title":"Pegasus","brandName":"Nike","fileKey":"k1","scenario":"road","retireMileage":800000}"""
                .toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // The id is read from data.shoesId in the response; a missing field fails the test here.
        val shoesId = JsonParser.parseString(created).asJsonObject["data"].asJsonObject["shoesId"].asLong

        FlooRouter.build("${Page.ROUTE_SHOE_EDIT}?shoesId=$shoesId&title=Pegasus&brandName=Nike&scenario=road&retireMileage=800000").navigate(true)
        var started: Intent? = null
        // nextStartedActivity hands each recorded intent out once, so it is stored as it is found.
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        // The page is built from the caught intent, so it gets the route's parameters.
        val activity = Robolectric.buildActivity(ShoeAddActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_shoe_title).setText("Pegasus 41")
        activity.findViewById<View>(R.id.btn_save).performClick()
        // The shoe is looked up again on every poll; the wait ends once the server holds the new
        // title.
        idleUntil { backend.shoe(shoesId)!!["title"].asString == "Pegasus 41" }

        val shoe = backend.shoe(shoesId)!!
        assertEquals("Pegasus 41", shoe["title"].asString)
        // Mileage and brand stay as created, so the save sends the untouched fields along with the
        // new title.
        assertEquals(800000, shoe["retireMileage"].asLong)
        assertEquals("Nike", shoe["brandName"].asString)
        // Saved without a known source, the flow closes.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
