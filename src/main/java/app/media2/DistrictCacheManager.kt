package app.media2

import android.util.LruCache
import app.bridge6.JsCallbackHandler
import app.log.AppLog
import app.evnorex.CacheCallback
import com.amap.api.services.core.AMapException
import com.lorvodex.gaode.search.GaodeGeocodeService
import map.model.XYLatLng

/**
 * 地区边界 polygon 内存缓存管理器
 *
 * - 缓存未命中时调用高德行政区查询
 * - 缓存 key：地区代码（以 "156" 开头时去掉该前缀）
 */
object DistrictCacheManager {

    // 内存缓存
    // key: 地区代码，value: polygon 列表
    val districtCache = LruCache<String, DistrictData>(100)
    
    /**
     * 查询地区边界（带缓存）
     *
     * @param service 高德地理编码服务
     * @param areaCode 地区代码
     * @param onSuccess 成功回调，参数为 polygon 列表
     * @param onError 错误回调，参数为错误码与错误信息
     */
    @Throws(AMapException::class)
    fun queryDistrictPolygons(
        service: GaodeGeocodeService,
        areaCode: String?,
        onSuccess: (List<List<XYLatLng>>?) -> Unit,
        onError: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // A null or blank code reports error -1 without querying.
        if (areaCode.isNullOrBlank()) {
            AppLog.logError("DistrictCacheManager", "地区代码为空，无法查询")
            onError(-1, "地区代码为空")
            return
        }
        
        // The "156" prefix is stripped only when something follows it. For example, "156110000"
        // becomes "110000", while "156" alone stays unchanged.
        val countryCode = if (areaCode.startsWith("156") && areaCode.length > 3) {
            areaCode.substring(3)  // 去掉 "156" 前缀
        } else {
            areaCode
        }
        
        // 检查缓存
        val cachedData = districtCache.get(countryCode)
        
        if (cachedData != null) {
            // 缓存命中，直接返回
            AppLog.logDebug("DistrictCacheManager", "缓存命中: $countryCode")
            // The cached polygons may be null, and a hit still reports through onSuccess.
            onSuccess(cachedData.polygons)
            return
        }
        
        AppLog.logDebug("DistrictCacheManager", "缓存未命中，调用API查询: $countryCode")
        
        // This method only reads the cache. On a miss, the result comes back through these
        // callbacks.
        service.searchDistrict(
            keyword = countryCode,
            query = null,
            CacheCallback(countryCode, onSuccess, 1),
            JsCallbackHandler(2, countryCode, onError)
        )
    }

    /**
     * 地区边界数据模型
     * @param code 地区代码
     * @param polygons 边界多边形数据
     */
    data class DistrictData(
        val code: String,
        val polygons: List<List<XYLatLng>>?
    )
}
