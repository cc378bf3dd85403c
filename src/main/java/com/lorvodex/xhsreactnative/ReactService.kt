package com.lorvodex.xhsreactnative

import app.api.ApiResponse
import io.reactivex.Observable
import app.webresource.ReactBundleRequest
import webresource.ReactBundleResource
import app.webresource.ResourceConfig
import app.webresource.LabelRowKt
import app.webresource.WebResourceEntities
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Unlike the two record endpoints, the bundle lookup result is not wrapped in ApiResponse, so
 * callers unpack it differently.
 */
interface ReactService {

    /**
     * 获取 ReactNative bundle 信息
     * @param bundleName bundle 名称
     * @param bundleVersion bundle 版本号
     */
    @GET("api/deeplink/resource")
    fun fetchReactBundleResource(@Query("bundleName") bundleName: String, @Query("bundleVersion") bundleVersion: String): Observable<ReactBundleResource>


    /**
     * 获取 ReactNative bundle 资源记录
     * @param resource 请求参数
     */
    @POST("api/v5/record/simpleGet")
    fun fetchReactBundleV1(@Body resource: ReactBundleRequest): Observable<ApiResponse<LabelRowKt>>

    /**
     * 获取最新的资源列表
     * @param resource 配置信息
     */
    @POST("api/v8/records/diff")
    fun newestResourceList(@Body resource: ResourceConfig): Observable<ApiResponse<WebResourceEntities>>
}
