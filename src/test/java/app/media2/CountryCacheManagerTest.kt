package app.media2

import app.callaren.CountryBoundaryResponse
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The border rules the footprint map rests on: a ring keeps its valid points and needs three of them, large rings go
// first, a country left with no ring is not cached, and a bundled country never takes the server's rings.
@RunWith(RobolectricTestRunner::class)
class CountryCacheManagerTest {
    private val codes = listOf("392000000", "250000000", "840000000")

    @After
    fun forget() = codes.forEach { CountryCacheManager.fenceCache.remove(it) }

    private fun ring(n: Int, invalid: Int = 0) = (0 until n).map { """{"latitude":${35 + it * 0.001},"longitude":139.0}""" } +
        (0 until invalid).map { """{"latitude":120.0,"longitude":139.0}""" }

    @Test
    fun ringsAreCheckedOrderedAndOnlyServerCountriesTakeThem() {
        val json = """{"countryFenceList":[
            {"countryCode":"392000000","fences":[{"points":[${ring(4, invalid = 1).joinToString(",")}]},
                {"points":[${ring(2, invalid = 2).joinToString(",")}]},{"points":[${ring(600).joinToString(",")}]}]},
            {"countryCode":"250000000","fences":[{"points":[${ring(2).joinToString(",")}]}]},
            {"countryCode":"840000000","fences":[{"points":[${ring(5).joinToString(",")}]}]}]}"""
        val list = Gson().fromJson(json, CountryBoundaryResponse::class.java).countryFenceList
        CountryCacheManager.preloadCountryFences(RuntimeEnvironment.getApplication(), list)

        assertEquals(listOf(600, 4), CountryCacheManager.fenceCache.get("392000000")!!.polygons!!.map { it.size })
        assertNull(CountryCacheManager.fenceCache.get("250000000"))
        // The United States' border is a bundled file, which the first commit does not hold.
        assertNull(CountryCacheManager.fenceCache.get("840000000"))
    }
}
