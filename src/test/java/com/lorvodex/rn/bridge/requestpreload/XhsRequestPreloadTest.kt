/*
 * Follows request preloading for an RN page from rules to cached answer. A rule for routes
 * matching "snitch-rn/school" with one GET request is placed on StartApp.backend, the resource
 * check loads it into XhsRequestPreload.preRequestResource, and the page URL is handed to the
 * RnPreRequestHandler found through ServiceLoader. Once the response is cached, the first read
 * returns it with state 1 and a second read of the same URL gives state 4.
 */
package com.lorvodex.rn.bridge.requestpreload

import app.bootstrap2.AppInitializer
import app.horizon.host.RnPreRequestHandler
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.spi.service.ServiceLoader
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XhsRequestPreloadTest {
    private val backend = StartApp.backend

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        // The backend's rules, stored host, loaded rules and cached responses all outlive a test,
        // so each is reset.
        backend.rnPreRequests.clear()
        KeyValueStore.create("host_setting").remove("host")
        XhsRequestPreload.preRequestResource = listOf()
        XhsRequestPreload.responseCache.clear()
    }

    @Test
    fun aMatchingPageHasItsDataPrefetchedOnce() {
        val dataUrl = backend.url() + "quidd/school/list"
        backend.rnPreRequests += mapOf("matchRule" to "snitch-rn/school", "requests" to listOf(mapOf(
            "url" to dataUrl, "method" to "GET", "overtime" to 5000, "responseExpireTime" to 0)))
        // The resource check (as the app's background listener runs it) brings the server's prefetch rules.
        XhsRnSpiImpl.checkResourceNeedUpdate()
        var deadline = System.currentTimeMillis() + 60_000
        // Polls every 50 ms until the rules arrive or 60 seconds pass.
        while (XhsRequestPreload.preRequestResource.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val handler = ServiceLoader.with(RnPreRequestHandler::class.java).service!!
        // The page route, with its query, matches the rule, so the handler reports true and starts
        // the request.
        assertTrue(handler.triggerRnPreRequest("sigma://rn/snitch-rn/school?id=7"))
        deadline = System.currentTimeMillis() + 60_000
        // Waits until every cache entry has a response, with a fresh 60-second deadline.
        while (XhsRequestPreload.responseCache.values.any { it.response == null } && System.currentTimeMillis() < deadline) Thread.sleep(50)

        val first = handler.getRnPreRequest(mapOf("url" to dataUrl), emptyMap()).asJsonObject
        assertEquals(1, first.get("state").asInt)
        assertTrue(first.get("response").toString(), first.get("response").toString().contains("schoolList"))
        // Reading the same URL again gives state 4, not 1; the prefetched data comes out only
        // once.
        assertEquals(4, handler.getRnPreRequest(mapOf("url" to dataUrl), emptyMap()).asJsonObject.get("state").asInt)
    }
}
