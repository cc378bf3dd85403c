package app.device

import com.google.gson.reflect.TypeToken

/**
 * Gson的TypeToken封装类，用于解析包含设备列表的JSON配置。
 * 该类的实例用于指导Gson将JSON字符串转换为 DeviceListConfig 对象。
 */
class DeviceListConfigTypeToken : TypeToken<DeviceListConfig>()
