/*
 * Exercises the ReactJSBridge native module as a React Native page would. Each test runs provider,
 * host and SDK set-up, initialises RN through XhsRnSpiImpl, and takes the single module
 * JSBridgePackage creates for a fresh ReactApplicationContext. Calls go straight to the module
 * with JavaOnlyMap arguments and a PromiseImpl whose resolve and reject append to a list, so every
 * answer is checked in order. Item storage, toast, showTrack and device info are covered.
 */
package com.lorvodex.rn.bridge.react

import android.os.Bundle
import app.bootstrap2.AppInitializer
import app.diagnostics.JSBridgePackage
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReactApplicationContext
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class XhsReactJSBridgeModuleTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        // setItem writes rnweb_key into the default store, so it is removed to keep the value from
        // later tests.
        KeyValueStore.getDefault().remove("rnweb_key")
    }

    @Test
    fun pageStoresAndReadsAnItemThroughReactJSBridge() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        // single() also checks that the package creates exactly one module.
        val module = JSBridgePackage().createNativeModules(ReactApplicationContext(app)).single()
        assertEquals("ReactJSBridge", module.name)
        val bridge = module as XhsReactJSBridgeModule
        val answers = mutableListOf<Any?>()
        // Resolve adds the first value passed; reject adds its arguments as text, so a rejection
        // shows up as a mismatching entry instead of an exception.
        fun promise() = PromiseImpl({ answers.add(it.firstOrNull()) }, { answers.add("rejected ${it.toList()}") })
        bridge.setItem(JavaOnlyMap.of("key", "rnweb_key", "value", "stored by js"), promise())
        bridge.getItem("rnweb_key", promise())
        // setItem resolves with the string "success" and getItem with the stored value, both
        // before the calls return.
        assertEquals(listOf("success", "stored by js"), answers)
    }

    @Test
    fun toastAnswersThePageThatAwaitsIt() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        val bridge = JSBridgePackage().createNativeModules(ReactApplicationContext(app)).single() as XhsReactJSBridgeModule
        val answers = mutableListOf<Any?>()
        // Only whether the promise resolves is checked, not what it carries.
        bridge.toast(JavaOnlyMap.of("message", "saved"), PromiseImpl({ answers.add("resolved") }, { answers.add("rejected") }))
        assertEquals(listOf("resolved"), answers)
    }

    @Test
    fun showTrackAnswersThePageThatAwaitsIt() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        val bridge = JSBridgePackage().createNativeModules(ReactApplicationContext(app)).single() as XhsReactJSBridgeModule
        val answers = mutableListOf<Any?>()
        bridge.showTrack(JavaOnlyMap.of("content", "run page", "isNewTrack", true), PromiseImpl({ answers.add("resolved") }, { answers.add("rejected") }))
        assertEquals(listOf("resolved"), answers)
    }

    @Test
    fun deviceInfoGivesThePageTheModelNameAsTheDeviceNamesIt() {
        val app = RuntimeEnvironment.getApplication()
        XhsRnSpiImpl.initRn(app, Bundle())
        val bridge = JSBridgePackage().createNativeModules(ReactApplicationContext(app)).single() as XhsReactJSBridgeModule
        // Set after the bridge is made, so the model is read at call time; its quotes check that
        // they come through unchanged.
        ShadowBuild.setModel("Galaxy Tab S9 \"Wi-Fi\"")
        val answers = mutableListOf<Any?>()
        bridge.getDeviceInfo(PromiseImpl({ answers.add(it.firstOrNull()) }, { answers.add("rejected ${it.toList()}") }))
        // The answer is a ReadableMap whose deviceModel must equal the model exactly.
        assertEquals("Galaxy Tab S9 \"Wi-Fi\"", (answers.single() as ReadableMap).getString("deviceModel"))
    }
}
