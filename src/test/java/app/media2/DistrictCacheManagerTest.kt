package app.media2

import app.bridge6.JsCallbackHandler
import app.evnorex.CacheCallback
import com.amap.api.services.core.AMapException
import com.amap.api.services.district.DistrictItem
import com.amap.api.services.district.DistrictResult
import com.lorvodex.gaode.search.GaodeGeocodeService
import geocode.DistrictCallback
import map.model.XYLatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DistrictCacheManagerTest {
    @Test
    fun theSearchedBoundaryIsParsedCachedAndServedAgain() {
        val service = GaodeGeocodeService(RuntimeEnvironment.getApplication())
        var first: List<List<XYLatLng>>? = null
        // The district search SDK answers the listener that searchDistrict set for code 110000 (query "156110000").
        val item = DistrictItem().apply { setDistrictBoundary(arrayOf("116.1,39.9;116.2,39.95;;116.3,39.9", "x,y;")) }
        val result = DistrictResult().apply { district = arrayListOf(item) }
        DistrictCallback(service, "110000", CacheCallback("110000", { it: Any? -> @Suppress("UNCHECKED_CAST") (it as List<List<XYLatLng>>?).also { first = it } }, 1),
            JsCallbackHandler(2, "110000", { _: Int, _: String -> })).onDistrictSearched(result)
        // The ring that parses stays (its empty segment skipped); the one that doesn't is left out.
        assertEquals(1, first!!.size)
        assertEquals(listOf(39.9 to 116.1, 39.95 to 116.2, 39.9 to 116.3), first!![0].map { it.latitude to it.longitude })
        // The next query for the same area, with the country prefix, is answered from the cache.
        var second: List<List<XYLatLng>>? = null
        DistrictCacheManager.queryDistrictPolygons(service, "156110000", { second = it }, { _, _ -> })
        assertSame(first, second)
    }

    @Test
    fun aMissingCodeOrAFailedSearchReachesTheErrorCallbackAndCachesNothing() {
        val service = GaodeGeocodeService(RuntimeEnvironment.getApplication())
        val errors = mutableListOf<Int>()
        DistrictCacheManager.queryDistrictPolygons(service, " ", { throw AssertionError("no search for a blank code") }, { code, _ -> errors += code })
        // The SDK answers a search with its network error (1802).
        val result = DistrictResult().apply { setAMapException(AMapException("network", 1, "", 1802)) }
        DistrictCallback(service, "310000", CacheCallback("310000", { _: Any? -> throw AssertionError("no result") }, 1),
            JsCallbackHandler(2, "310000", { code: Int, _: String -> errors += code })).onDistrictSearched(result)
        assertEquals(listOf(-1, 1802), errors)
        assertNull(DistrictCacheManager.districtCache.get("310000"))
    }
}
