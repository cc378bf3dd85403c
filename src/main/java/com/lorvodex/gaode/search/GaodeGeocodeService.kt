/*
 * Turns a semicolon-separated list of "lng,lat" pairs into XYLatLng points and starts asynchronous
 * AMap district searches. parseBoundary scans the string by index, hands each number range to
 * parseCoordinate, and reruns a split-based pass if the scan throws. searchDistrict builds a
 * default DistrictSearchQuery when none is given and registers a DistrictCallback that receives
 * this service, the keyword and both callbacks. It returns before any result arrives. The
 * constructor's Context is used only to create each DistrictSearch.
 */
package com.lorvodex.gaode.search

import android.content.Context
import app.bridge6.JsCallbackHandler
import app.evnorex.CacheCallback
import com.amap.api.services.core.AMapException
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import map.model.XYLatLng
import geocode.DistrictCallback
import app.tasks3.MiscUtils

class GaodeGeocodeService (private val context: Context) {
    /** Fast boundary parser for "lng,lat;lng,lat;..." (scans with indexOf instead of split; falls back to split-based parsing on error). */
    fun parseBoundary(boundary: String?): List<XYLatLng>? {
        // Null, empty or whitespace-only input returns null rather than an empty list.
        if (boundary.isNullOrBlank()) return null

        return try {
            // Tight parsing loop: use indexOf to avoid allocating intermediate strings
            val len = boundary.length
            // Capacity guess of about 12 characters per point, e.g. a 120-character boundary
            // reserves 11 slots; it only sizes the list, and more points simply grow it.
            val estimate = (len / 12) + 1
            val list = ArrayList<XYLatLng>(estimate)

            var start = 0
            while (start < len) {
                // Find end of point
                var semi = boundary.indexOf(';', startIndex = start)
                // The last segment has no trailing ';', so the string end closes it.
                if (semi < 0) semi = len
                // An empty segment (";;" or a leading ';') has semi == start and is stepped over
                // so the loop keeps advancing.
                if (semi <= start) {
                    start = semi + 1
                    continue
                }

                val comma = boundary.indexOf(',', startIndex = start)
                // The comma search is not bounded by semi, so a comma past semi belongs to a later
                // segment; e.g. in "116.4;117,39" the first segment is dropped, and so is a
                // segment starting with ','.
                if (comma <= start || comma >= semi) {
                    // Malformed segment: skip
                    start = semi + 1
                    continue
                }

                // Parse lng from [start, comma), lat from [comma+1, semi)
                val lng = parseCoordinate(start, comma, boundary)
                val lat = parseCoordinate(comma + 1, semi, boundary)
                // A bad number drops only its own segment; "1,2,3" puts "2,3" in the latitude
                // range, which fails to parse, so that segment is skipped here.
                if (lng.isNaN() || lat.isNaN()) {
                    start = semi + 1
                    continue
                }

                // XYLatLng takes latitude first, so the input's lng,lat order is swapped.
                list.add(XYLatLng(lat, lng))
                start = semi + 1
            }

            // Input with no usable segment yields null, matching the blank-input case.
            if (list.isEmpty()) null else list
        } catch (t: Throwable) {
            // Fall back to split-based parsing
            MiscUtils.logError(t, StringBuilder("parseBoundaryFast 解析异常，回退原始解析: "), "GaodeGeocodeService")
            val result = mutableListOf<XYLatLng>()
            // The fallback takes the first two trimmed fields of any segment with at least two, so
            // unlike the fast scan it keeps "1,2,3" as a point.
            for (point in boundary.split(';')) {
                val coords = point.split(',')
                if (coords.size >= 2) {
                    val lng = coords[0].trim().toDoubleOrNull()
                    val lat = coords[1].trim().toDoubleOrNull()
                    if (lng != null && lat != null) result.add(XYLatLng(lat, lng))
                }
            }
            if (result.isEmpty()) null else result
        }
    }

    /** Numeric parse without allocating substring objects for plain decimals. Falls back to toDoubleOrNull for anything else. */
    private fun parseCoordinate(start: Int, end: Int, s: String): Double {
        // Fast path: optional sign, ASCII digits and maybe a single '.'
        var i = start
        // Skip spaces (small fast trim)
        while (i < end) {
            val c = s[i]
            if (c > ' ') break
            i++
        }
        // Characters at or below ' ' (spaces, tabs, other control characters) are trimmed from
        // both ends without creating a substring.
        var j = end
        while (j > i) {
            val c = s[j - 1]
            if (c > ' ') break
            j--
        }
        // An all-blank range gives NaN, which parseBoundary treats as a bad segment.
        if (i >= j) return Double.NaN

        var neg = false
        var k = i
        // optional sign
        when (s[k]) {
            '-' -> { neg = true; k++ }
            '+' -> k++
        }

        // intPart collects the integer digits, fracPart the fraction digits and scale is 10 per
        // fraction digit; "-12.34" gives 12, 34 and 100, so the result is -(12 + 34/100) = -12.34.
        var intPart = 0.0
        var fracPart = 0.0
        var scale = 1.0
        // hasDigit stops "-", "." or "+." from returning 0.0; these reach the fallback instead.
        var hasDigit = false
        // integer part
        while (k < j) {
            val ch = s[k]
            if (ch in '0'..'9') {
                intPart = intPart * 10 + (ch - '0')
                k++
                hasDigit = true
            } else break
        }
        // frac
        if (k < j && s[k] == '.') {
            k++
            while (k < j) {
                val ch = s[k]
                if (ch in '0'..'9') {
                    fracPart = fracPart * 10 + (ch - '0')
                    scale *= 10
                    k++
                    hasDigit = true
                } else break
            }
            intPart += fracPart / scale
        }
        // The fast result is used only when every character up to j was consumed and a digit was
        // seen, so "12." gives 12.0 and ".5" gives 0.5.
        if (k >= j && hasDigit) {
            return if (neg) -intPart else intPart
        }
        // Fallback for exponent/unicode/etc.
        val fallback = s.substring(start, end).trim().toDoubleOrNull()
        return fallback ?: Double.NaN
    }

    @Throws(AMapException::class)
    fun searchDistrict(keyword: String?, query: DistrictSearchQuery? = null, callback: CacheCallback, jsCallback: JsCallbackHandler) {

        // 使用外部传入的 query 或创建默认查询
        val finalQuery = query ?: DistrictSearchQuery().apply {
            // The keyword goes only into this default query; a caller-supplied query is used as
            // is, and the keyword then reaches only DistrictCallback.
            setKeywords(keyword)
            // 强约束到区县，避免返回省/市级
            keywordsLevel = "district"
            // 一次返回 20 条
            pageSize = 20
            // Boundary data is requested so results can carry outline strings.
            isShowBoundary = true
        }

        val search = DistrictSearch(context)
        search.setQuery(finalQuery)
        search.setOnDistrictSearchListener(
            DistrictCallback(
                this,
                keyword,
                callback,
                jsCallback,
            ))
        // Each call creates its own DistrictSearch and listener, so overlapping searches share no
        // state here.
        search.searchDistrictAsyn()
    }
}
