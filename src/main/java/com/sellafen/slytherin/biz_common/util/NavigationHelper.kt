/*
 * Holds the package names of three map apps together with a Context. It declares only these values
 * and performs no lookups or launches.
 */
package com.sellafen.slytherin.biz_common.util

import android.content.Context

/**
 * 导航辅助类
 * 持有高德地图、百度地图和腾讯地图的包名
 */
class NavigationHelper(val context: Context) {
    
    val autonaviMapPackage = "com.autonavi.minimap"  // 高德地图包名
    val baiduMapPackage = "com.baidu.BaiduMap"      // 百度地图包名
    val tencentMapPackage = "com.tencent.map"       // 腾讯地图包名
    private val excludedPackages = mutableListOf<String>()
}
