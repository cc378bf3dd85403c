/*
 * Mutable scratch record that the EnvInfoModule helpers fill before it is copied into the script
 * map; its fields start empty or zero.
 */
package com.midenor.sellavel.jslibrary.modules

class EnvInfoState {
    var osVersion: String = ""
    var systemSdkVersion = 0
    var appVersionName: String = ""
    var sdkVersionName: String = ""
    var sdkVersionCode: Int = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var screenDensity: Float = 0f
    var safeTop: Int = 0
    var safeBottom: Long = 0L
}
