package com.lorvodex.xhsreactnative

import app.api.ApiResponse
import o70.h_2
import app.webresource.ClientInfo2
import webresource.ReactBundleResource
import app.webresource.ResourceConfig
import webresource.ResourceRecord
import app.webresource.WebResourceEntities
import xc0.a_2
import xc0.f_2
import xc0.o_2
import xc0.t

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
    @f_2("https://api.example/api/deeplink/resource")
    fun fetchReactBundleResource(@t("bundleName") bundleName: String, @t("bundleVersion") bundleVersion: String): h_2<ReactBundleResource>


    /**
     * 获取 ReactNative bundle 资源记录
     * @param resource 请求参数
     */
    @o_2("https://api.example/api/v5/record/simpleGet")
    fun fetchReactBundleV1(@a_2 resource: ClientInfo2): h_2<ApiResponse<ResourceRecord>>

    /**
     * 获取最新的资源列表
     * @param resource 配置信息
     */
    @o_2("https://api.example/api/v8/records/diff")
    fun newestResourceList(@a_2 resource: ResourceConfig): h_2<ApiResponse<WebResourceEntities>>
}
