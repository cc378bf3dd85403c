/*
 * Records the manufacturer, model, operating system and kernel version strings plus the total
 * battery capacity, serialized under device_manufacturer, device_model, device_os, kernel_version
 * and battery_total. The strings start as null and batteryTotal starts at 0.0 until they are
 * filled.
 */
package com.lorvodex.devicekit.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * general device model
 * 设备的相关信息
 */
@Keep
class GeneralDeviceModel {
    /**
     * 设备厂商
     */
    @SerializedName("device_manufacturer")
    var deviceManufacturer: String? = null

    /**
     * 设备型号
     */
    @SerializedName("device_model")
    var deviceModel: String? = null

    /**
     * 当前系统
     */
    @SerializedName("device_os")
    var deviceOs: String? = null

    /**
     * 当前设备内核版本信息
     */
    @SerializedName("kernel_version")
    var kernelVersion: String? = null

    /**
     * 总电池容量
     */
    @SerializedName("battery_total")
    var batteryTotal: Double = 0.0

    /**
     * Lists every field in declaration order.
     */
    override fun toString(): String {
        return "GeneralDeviceModel(deviceManufacturer=$deviceManufacturer, deviceModel=$deviceModel, deviceOs=$deviceOs, kernelVersion=$kernelVersion, batteryTotal=$batteryTotal)"
    }
}
