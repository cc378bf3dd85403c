/*
 * Checks that starting HomeActivity fills ShoesListCache from the server. The test logs in, adds a
 * shoe through the shoes endpoint, and starts home. It then waits until decideShoe returns that
 * shoe's id and checks its title. Teardown removes only the host and the auth info.
 */
package com.dorbevo.sigma.home

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.cache2.ShoesListCache
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home's start loads the user's shoe list from the server: the shoe the user added is the one a run starts with. */
@RunWith(RobolectricTestRunner::class)
class HomeShoesListTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    @Test
    fun theShoeAddedIsInTheListAfterStart() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // Session of the fresh login, used as sid for the direct shoe request.
        val sid = StartApp.logIn(backend, "13800004903").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        // The shoe is added as this user before home starts, so the list that home loads already
        // holds it.
        val created = OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/shoes?sid=$sid").post(
            """{"operaType":1,"title":"Pegasus 49","brandName":"Nike","retireMileage":800000}"""
                .toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        // The server returns the assigned id under data.shoesId. The wait matches on this id
        // rather than on the title.
        val shoesId = JsonParser.parseString(created).asJsonObject["data"].asJsonObject["shoesId"].asLong

        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        val deadline = System.currentTimeMillis() + 60_000
        // Up to 60 s of wall time: each pass sleeps 20 ms, then runs the due main-looper tasks,
        // until the cache's chosen shoe has that id.
        while (ShoesListCache.decideShoe()?.shoesId != shoesId && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        // Checked after the loop, so a timeout fails here and shows the actual title.
        assertEquals("Pegasus 49", ShoesListCache.decideShoe()?.title)
    }
}
