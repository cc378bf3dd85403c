/*
 * Calls the XYRNBridge module taken from XhsTurboPackage by name, sending each call through invoke
 * with a map that holds the method name and its args. Resolve receives a map; the tests read its
 * result code and, in the first test, its value. One test stores and reads an item, then tries a
 * setItem with no key and an unknown method; the other resumes a page with the contacts permission
 * and waits for getContact to answer with failure.
 */
package com.lorvodex.xhsreactnative.basicbridge

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.reactnative2.XhsTurboPackage
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A page's calls through "XYRNBridge" reach the horizon bridges and answer as maps. */
@RunWith(RobolectricTestRunner::class)
class XhsReactXYBridgeModuleTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.getDefault().remove("rnweb_xy_key")
    }

    @Test
    fun callsReachTheHorizonBridgeAndUnknownOnesAnswerTheirCode() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        // As React Native asks the app's package for the module that JS names.
        val module = XhsTurboPackage().getModule("XYRNBridge", ReactApplicationContext(app))
        assertEquals("XYRNBridge", module.name)
        val bridge = module as XhsReactXYBridgeModule
        val answers = mutableListOf<Any?>()
        // Each answer becomes [result, value]; numbers come out of toHashMap as doubles, hence 0.0
        // and -1.0 below.
        fun call(method: String, args: JavaOnlyMap) = bridge.invoke(
            JavaOnlyMap.of("method", method, "args", args),
            PromiseImpl({ answers.add((it[0] as ReadableMap).toHashMap().let { m -> listOf(m["result"], m["value"]) }) },
                { answers.add("rejected ${it.toList()}") })
        )

        call("setItem", JavaOnlyMap.of("key", "rnweb_xy_key", "value", "stored by js"))
        call("getItem", JavaOnlyMap.of("key", "rnweb_xy_key"))
        // A setItem with no key answers result -1 and no value.
        call("setItem", JavaOnlyMap.of("value", "no key"))
        // An unknown method resolves with -10000 instead of rejecting.
        call("noSuchBridge", JavaOnlyMap())
        assertEquals(
            listOf(listOf(0.0, true), listOf(0.0, "stored by js"), listOf(-1.0, null), listOf(-10000.0, null)),
            answers
        )
    }

    @Test
    fun contactPickWithNoPickerOnTheDeviceAnswersAFailure() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        val context = ReactApplicationContext(app)
        val bridge = XhsTurboPackage().getModule("XYRNBridge", context) as XhsReactXYBridgeModule
        // The page is in front with the contacts permission granted; no app on the device picks contacts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val page = Robolectric.buildActivity(Activity::class.java).setup()
        // Resuming the context with the page makes it the current activity for getContact.
        context.onHostResume(page.get())
        val answers = mutableListOf<Any?>()
        bridge.invoke(
            JavaOnlyMap.of("method", "getContact", "args", JavaOnlyMap()),
            PromiseImpl({ answers.add((it[0] as ReadableMap).toHashMap()["result"]) }, { answers.add("rejected ${it.toList()}") })
        )
        // The answer may need main-looper work, so the loop idles the looper and sleeps 50 ms
        // until an answer arrives or 60 seconds pass.
        val end = System.currentTimeMillis() + 60_000
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Torn down before the assertion, so the page is closed even when the check fails.
        page.pause().stop().destroy()
        // Result -1 means the pick failed; the promise resolves with it instead of rejecting.
        assertEquals(listOf(-1.0), answers)
    }
}
