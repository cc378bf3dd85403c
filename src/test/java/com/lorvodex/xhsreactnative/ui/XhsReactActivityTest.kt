/*
 * Checks routing of the RN note-detail page. A plain link starts XhsReactActivity, and a link with
 * background_transparent_v2 and halfShadow parameters starts XhsReactTranslucentActivity. Each
 * intent carries the raw link as "rn_raw_uri", and each activity built from its intent resolves
 * the bundleType "snitch-rn". The open helper navigates from a throwaway FragmentActivity and
 * returns whichever started intent was recorded.
 */
package com.lorvodex.xhsreactnative.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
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

@RunWith(RobolectricTestRunner::class)
class XhsReactActivityTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // TheRouter adds the route table's actions on the main thread, once per JVM: a test that ended before its
        // looper ran them dropped them, so add them again as the app's start would.
        if (!com.therouter.TheRouter.isRouterAction(Page.WEBVIEW)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            // Runs the route actions that addRoute queued on the main thread, so that they are in
            // place before any navigate.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    private fun open(link: String): android.content.Intent {
        // A fully set-up activity is used as navigate's context.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        FlooRouter.build(link).navigate(host, null)
        // Navigation finishes on the main looper, so the looper is idled before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        // An activity start can be recorded on the host activity or on the application; the elvis
        // tries the host first, and nextStartedActivity removes what it returns.
        return shadowOf(host).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun rnLinkOpensTheReactPageOrItsTranslucentVariant() {
        val intent = open(Page.RN_NOTE_DETAIL + "?noteId=42")
        assertEquals(XhsReactActivity::class.java.name, intent.component!!.className)
        val raw = intent.getStringExtra("rn_raw_uri")!!
        // The raw link itself is the assertion message, so a failure prints what the intent
        // actually carried.
        assertTrue(raw, raw.startsWith(Page.RN_NOTE_DETAIL) && raw.contains("noteId=42"))
        // The page is built from the routed intent, so its presenter sees the same extras that the
        // router set.
        val page = Robolectric.buildActivity(XhsReactActivity::class.java, intent).setup().get()
        assertEquals("snitch-rn", page.presenter.bundleType)

        val translucent = open(Page.RN_NOTE_DETAIL + "?background_transparent_v2=true&halfShadow=true&halfShadowHeight=0.6")
        assertEquals(XhsReactTranslucentActivity::class.java.name, translucent.component!!.className)
        val sheet = Robolectric.buildActivity(XhsReactTranslucentActivity::class.java, translucent).setup().get()
        assertEquals("snitch-rn", sheet.presenter.bundleType)
    }
}
