/*
 * Drives the all-apps connect page under Robolectric against the backend held by StartApp, and its
 * companion holds the navigation and polling helpers that the other connect tests import. Setup
 * points the "host" setting at the backend, logs in and saves the auth info, then initializes the
 * SDKs. Teardown removes those keys. A test routes to a page, next() picks up the Intent that was
 * started, open() builds that activity, and waitForTexts reads the view tree until a condition
 * holds. Both pollers sleep in real time and idle the main looper, so background requests and
 * posted UI work can finish. They give up after 60 seconds.
 */
package com.dorbevo.sigma.connect.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AllConnectAppActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The saved login makes AccountManager.getUserId2() name this user, and that id is the key
        // for the backend's per-user lists.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011101"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun theAppsPageListsTheServersAppsLinkedFirst() {
        // Links app 8 at the backend before the page is opened, so the page's first request
        // already sees it.
        backend.linkedApps(AccountManager.getUserId2()).add(8)
        FlooRouter.build(Page.ALL_CONNECT_PAGE).navigate(true)
        // The router only records the started Intent. next() takes it, and open() creates the
        // activity it names.
        val screen = open(next()!!)
        val texts = waitForTexts(screen) { "Garmin" in it }
        assertTrue(texts.toString(), "Suunto" in texts && "Garmin" in texts)
        // texts() walks the tree in pre-order, so list position follows layout order: Suunto must
        // be placed before Garmin.
        assertTrue(texts.toString(), texts.indexOf("Suunto") < texts.indexOf("Garmin"))
    }

    companion object {
        /**
         * Each successful call pops one Intent from Robolectric's started-activity queue, so
         * consecutive calls return consecutive starts. Returns null if nothing starts within 60 s.
         */
        fun next(): Intent? {
            var started: Intent? = null
            val deadline = System.currentTimeMillis() + 60_000
            while (started == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                // idleFor moves the looper clock forward by 100 ms and runs tasks that come due.
                // The sleep gives other threads real time to deliver.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            }
            return started
        }

        @Suppress("UNCHECKED_CAST")
        fun open(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

        /**
         * Every TextView subclass counts, hidden ones included. A caller-given list is appended to
         * and returned.
         */
        fun texts(view: View, into: MutableList<String> = mutableListOf()): List<String> {
            if (view is TextView) into += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
            return into
        }

        /**
         * The decor view is re-read on every pass. The last snapshot is returned even if done
         * never held, so callers assert on it.
         */
        fun waitForTexts(activity: Activity, done: (List<String>) -> Boolean): List<String> {
            val deadline = System.currentTimeMillis() + 60_000
            var shown = texts(activity.window.decorView)
            while (!done(shown) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shown = texts(activity.window.decorView)
            }
            return shown
        }
    }
}
