/*
 * Keeps country boundary polygons in an in-memory LRU cache keyed by country code, filled by
 * preloadCountryFences from one of two sources. Codes in PRELOAD_COUNTRY_CODES are read from a
 * bundled asset through readFenceFile, which hands the text to parseFenceJson. Every other code
 * uses the fences carried in the given list. Both paths drop invalid coordinates and rings of
 * fewer than three points, and both put rings of 500 or more points at the front. A code already
 * in the cache is not loaded again until LruCache evicts it.
 */
package app.media2

import android.content.Context
import android.util.LruCache
import app.log.AppLog
import app.callaren.CountryFenceInfo
import app.signing.ParamProvider
import map.model.XYLatLng
import org.json.JSONException
import org.json.JSONObject

/**
 * 国家边界围栏内存缓存管理器
 *
 * - 预加载国家：从 assets 中的本地 JSON 读取围栏
 * - 其余国家：使用传入列表中的围栏数据，转换后缓存
 * - 缓存 key：国家代码（如 "100000"）
 */
object CountryCacheManager {

    private const val TAG = "CountryCacheManager"

    /** 使用本地围栏文件预加载的国家代码 */
    val PRELOAD_COUNTRY_CODES = setOf(
        "100000",           // 中国
        "840000000",        // 美国
        "643000000",        // 俄罗斯
        "124000000",        // 加拿大
        "360000000",        // 印尼
        "152000000",        // 智利
        "036000000",        // 澳大利亚
        "076000000",        // 巴西
        "608000000",        // 菲律宾
        "578000000",        // 挪威
    )

    /** 国家代码 -> 本地围栏文件名与 JSON 中的数据 key */
    val COUNTRY_FENCE_FILES = mapOf(
        "100000" to ("china_fence_island_2d.json" to "china"),   // 中国
        "840000000" to ("usa_fence_array_2d.json" to "usa"),      // 美国
        "643000000" to ("russia_fence_island_orig.json" to "russia"),  // 俄罗斯
        "124000000" to ("canada_fence_filtered2no.json" to "canada"),  // 加拿大
        "360000000" to ("indonesia_fence_array_2d.json" to "indonesia"),  // 印尼
        "152000000" to ("chile_fence_array_2d.json" to "chile"),   // 智利
        "036000000" to ("australia_fence_array_2d.json" to "australia"),  // 澳大利亚
        "076000000" to ("brazil_orig.json" to "brazil"),         // 巴西
        "608000000" to ("philippines_fence_array_2d.json" to "philippines"),  // 菲律宾
        "578000000" to ("norway_fence_array_2d.json" to "norway"),  // 挪威
    )

    // 内存缓存，app 冷启动后自然失效
    // key: 国家代码, value: 围栏数据
    val fenceCache = LruCache<String, CountryFenceData>(50)

    /**
     * 缓存列表中各国家的围栏数据。
     * 预加载国家从本地 JSON（assets）读取，其余国家使用列表中的围栏数据。
     */
    fun preloadCountryFences(
        context: Context,
        mooseList: List<CountryFenceInfo>?
    ) {
        // A null or empty list leaves the cache untouched.
        if (mooseList.isNullOrEmpty()) return
        mooseList.forEach { countryInfo ->
            val code = countryInfo.countryCode
            if (code.isNullOrBlank()) return@forEach

            // Checking before either source is read means an existing entry is never overwritten,
            // whether it came from an asset or from a list.
            if (fenceCache.get(code) != null) {
                AppLog.logDebug(TAG, "国家围栏已缓存，跳过加载: $code")
                return@forEach
            }

            // ── 预加载国家：走本地 JSON（assets） ──
            if (PRELOAD_COUNTRY_CODES.contains(code)) {
                if (fenceCache.get(code) != null) {
                    AppLog.logDebug(TAG, "围栏数据已在缓存中，跳过预加载: $code")
                    return@forEach
                }
                // COUNTRY_FENCE_FILES holds the same ten codes as PRELOAD_COUNTRY_CODES, so this
                // branch is reached only if the two sets diverge.
                val localFile = COUNTRY_FENCE_FILES[code]
                if (localFile == null) {
                    AppLog.logWarn(TAG, "未找到国家代码对应的本地围栏文件: $code")
                    return@forEach
                }
                val (fileName, backoffKey) = localFile
                val polygons = readFenceFile(context, fileName, backoffKey)
                if (polygons != null) {
                    fenceCache.put(code, CountryFenceData(code, polygons))
                    AppLog.logDebug(TAG, "预加载围栏数据完成: $backoffKey, polygon数量: ${polygons.size}, 当前缓存数量: ${fenceCache.size()}")
                }
                // A preload country never falls back to the list's fences; if the asset gave null
                // it stays uncached and is read again on the next call.
                return@forEach
            }

            // ── 其余国家：使用列表中的围栏数据 ──
            val polygons = countryInfo.fences
                ?.mapNotNull { it.points }
                ?: emptyList()
            if (code.isBlank()) {
                AppLog.logWarn(TAG, "国家代码为空，跳过缓存")
                return@forEach
            }
            if (polygons.isEmpty()) {
                AppLog.logWarn(TAG, "国家围栏数据为空: $code，跳过缓存")
                return@forEach
            }

            // 统一转 XYLatLng，并过滤无效坐标；大 polygon 插到最前
            val validPolygons = polygons.mapNotNull { polygon ->
                if (polygon.isEmpty()) return@mapNotNull null
                // Points with a null latitude or longitude are dropped without a log; out-of-range
                // ones are logged.
                val points = polygon.mapNotNull { p ->
                    val lat = p.latitude
                    val lon = p.longitude
                    if (lat != null && lon != null && ParamProvider.isValidCoordinate(lat, lon)) {
                        XYLatLng(lat, lon)
                    } else {
                        if (lat != null && lon != null) {
                            AppLog.logWarn(TAG, "无效围栏坐标点: ($lat, $lon)，跳过")
                        }
                        null
                    }
                }
                // A ring needs at least three points to enclose an area.
                if (points.size < 3) {
                    AppLog.logWarn(TAG, "有效围栏坐标不足 3 个，跳过")
                    return@mapNotNull null
                }
                // The fold below inserts rings of 500 or more points at index 0. Ring sizes 10,
                // 600, 700 in list order become 700, 600, 10, so large rings come first in reverse
                // arrival order and small rings follow in arrival order.
                points
            }.fold(mutableListOf<List<XYLatLng>>()) { acc, points ->
                if (points.size < 500) acc.add(points) else acc.add(0, points)
                acc
            }

            if (validPolygons.isEmpty()) {
                AppLog.logWarn(TAG, "国家围栏转换后数据为空: $code，跳过缓存")
                return@forEach
            }

            // The cache holds 50 codes; adding more evicts the least recently used.
            fenceCache.put(code, CountryFenceData(code, validPolygons))
            val polygonCount = validPolygons.size
            AppLog.logDebug(TAG, "net已缓存国家边界围栏: $code, polygon数量: $polygonCount, 当前缓存数量: ${fenceCache.size()}")
        }
    }

    /** 读本地 JSON 围栏文件，返回 polygons 列表 */
    fun readFenceFile(context: Context, fileName: String, tag: String): List<List<XYLatLng>>? {
        // Any failure, such as a missing asset or malformed JSON, is logged and turned into null.
        // Preload then caches nothing for that code.
        return try {
            val start = System.currentTimeMillis()
            val json = context.assets.open(fileName)
                .bufferedReader().use { it.readText() }
            val result = parseFenceJson(json, tag)
            val elapsed = System.currentTimeMillis() - start
            // The logged time covers both reading the asset and parsing it.
            AppLog.logDebug(TAG, "$tag 围栏 JSON 加载耗时: ${elapsed}ms")
            result
        } catch (e: Exception) {
            AppLog.logError(TAG, "读取 $tag 围栏 JSON 失败: ${e.message}")
            null
        }
    }

    /** 解析本地围栏 JSON，返回 polygons；坐标为 [经度, 纬度] */
    @Throws(JSONException::class)
    fun parseFenceJson(json: String, tag: String): List<List<XYLatLng>>? {
        // Expects {"data": {tag: [ring, ...]}}, where each ring is a list of [longitude, latitude]
        // pairs; text that is not a JSON object makes this constructor throw JSONException.
        val root = JSONObject(json)
        val dataObj = root.optJSONObject("data") ?: return null
        val polyArray = dataObj.optJSONArray(tag) ?: return null
        val polygons = mutableListOf<List<XYLatLng>>()
        for (i in 0 until polyArray.length()) {
            val ringArray = polyArray.optJSONArray(i) ?: continue
            val points = mutableListOf<XYLatLng>()
            for (j in 0 until ringArray.length()) {
                // Entries that are not arrays, or have fewer than two values, are skipped;
                // optDouble yields NaN for non-numeric values, and those points are dropped too.
                val point = ringArray.optJSONArray(j)
                if (point != null && point.length() >= 2) {
                    val lon = point.optDouble(0, Double.NaN)
                    val lat = point.optDouble(1, Double.NaN)
                    if (!lon.isNaN() && !lat.isNaN() && ParamProvider.isValidCoordinate(lat, lon)) {
                        points.add(XYLatLng(lat, lon))
                    }
                }
            }
            if (points.size >= 3) {
                // 大 polygon（>= 500 点）前置
                if (points.size >= 500) {
                    // Same large-first ordering as the list path: sizes 10, 600, 700 end up as
                    // 700, 600, 10.
                    polygons.add(0, points)
                } else {
                    polygons.add(points)
                }
            }
        }
        // An empty result is reported as null rather than an empty list.
        return if (polygons.isNotEmpty()) polygons else null
    }

    /**
     * 国家围栏数据模型
     * @param countryCode 国家代码
     * @param polygons 围栏多边形数据
     */
    data class CountryFenceData(
        val countryCode: String,
        val polygons: List<List<XYLatLng>>?
    )
}
