/*
 * Checks two small round trips to StartApp.backend for a logged-in user. Tapping the uid on
 * TalkWithDevActivity must add an oncall report carrying the user's id, and RecommendManager must
 * return the questions the backend holds for a conversation. Setup stores the backend's URL as
 * host, logs in and starts the SDKs; teardown removes those keys and clears the recommended
 * queries so the tests share no state.
 */
package com.sellafen.slytherin.biz_common.oncall.api

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.evnorex.RecommendManager
import app.recommend.model.RecommendData
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.activity.TalkWithDevActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The small backend calls: the oncall report (OncallApi) and the recommended questions (RecommendApi). */
@RunWith(RobolectricTestRunner::class)
class SmallBackendCallsTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800006605"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        backend.recommendedQueries.clear()
    }

    @Test
    fun copyingTheUidOnTheTalkPageReportsAnOncall() {
        val page = Robolectric.buildActivity(TalkWithDevActivity::class.java, Intent()).setup().get()
        // Counting the reports before the tap lets the loop wait for a new one, rather than accept
        // one stored by an earlier test.
        val before = backend.oncallReports.size
        page.binding.tvUid.performClick()
        val deadline = System.currentTimeMillis() + 60_000
        // Idles the main looper and sleeps 20 ms per round until a report arrives or 60 s pass. On
        // timeout, last() reads the old last report, or throws if there is none.
        while (backend.oncallReports.size == before && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(AccountManager.getUserId2(), backend.oncallReports.last().get("userId").asString)
    }

    @Test
    fun aConversationGetsTheQuestionsTheServerRecommendsForIt() {
        backend.recommendedQueries["conv-605"] = listOf("How fast should my easy runs be?", "Plan my week")
        // The queue hands the callback's result to the test thread. LinkedBlockingQueue rejects
        // null, so a null result is queued as "none", and as? RecommendData turns that back into
        // null.
        val got = LinkedBlockingQueue<Any>()
        RecommendManager.getRecommendData("conv-605", false) { data -> got.add(data ?: "none") }
        // poll waits up to 60 s and gives null if nothing arrived, which fails the assertion
        // instead of hanging.
        val data = got.poll(60, TimeUnit.SECONDS) as? RecommendData
        assertEquals(listOf("How fast should my easy runs be?", "Plan my week"), data?.recommendItems?.map { it.text })
    }
}
