package app.device

/**
 * The cloud config "android_folder_device_list": the foldable phone models, and a second list of
 * known models. Both are empty when the config is not delivered.
 */
class DeviceListConfig(
    val foldDeviceList: List<String> = emptyList(),
    val otherDeviceList: List<String> = emptyList()
)
