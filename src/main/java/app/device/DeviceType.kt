/*
 * Works out once per process whether the device counts as "phone" or "pad". On the first read of
 * type, the lazy logs whether a cloud value is stored, tries the build characteristics property,
 * falls back to the screen diagonal, and lets a stored cloud value override that local guess. It
 * then pushes the result into typeCache and the device_type_monitor_config preferences.
 * Separately, isTabletType compares the cleaned model name from getDeviceModelName against two
 * lists in the "android_folder_device_list" config, each checked in its own lazily cached object.
 * The two paths share no state, and type never consults the model lists.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import app.config5.ConfigHolder
import app.log.AppLog
import holder.ValueHolder
import app.storage.KeyValueStore
import com.lorvodex.utils.XYUtilsCenter
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.pow

object DeviceType {

    // 已知的设备型号列表
    val KNOWN_MODELS = listOf(
        "XT2321-2"
    )

    // 最终确定的设备类型会同步到这里
    val typeCache = ValueHolder<String>()

    /**
     * 核心业务逻辑：获取设备类型（首次访问时计算，之后复用结果）。
     * 本地推算优先级：硬件反射属性 > 屏幕物理尺寸推算；云端已下发设备类型时以云端配置为准。
     * 获取到类型后，会同步到缓存并持久化存储。
     * 本地推算的结果为 "phone" 或 "pad"。
     */
    val type: String
        get() = deviceTypeLazy.value

    /** The lazy behind [type]; callers may ask whether it has been worked out yet. */
    @JvmField
    val deviceTypeLazy: Lazy<String> = lazy {
        // 1. 检查远程配置(云端)是否已下发设备类型，仅输出日志
        DeviceTypeLookup.checkDeviceTypeFromCloud()

        // 2. 尝试通过设备特征属性判断，若无法判断则通过计算屏幕对角线物理尺寸来推算
        val localType = DeviceTypeLookup.getDeviceTypeFromCharacteristics()
            ?: DeviceTypeLookup.getDeviceTypeFromScreenSize()

        // 3. 云端配置优先，未下发时使用本地推算结果
        val result = KeyValueStore.getDefault().getString("key_device_type_from_cloud", localType)
        // This runs before the preferences step, so typeCache holds the result even when the write
        // below fails. Both local strategies run even when a cloud value is stored, because the
        // local guess is the default for that read.
        typeCache.update(result)

        // 4. 将最终结果持久化到自定义的 SharedPreferences 中
        val context = XYUtilsCenter.getApplication()
        try {
            // The SharedPreferences handle lives in DeviceTypeStore and is fetched only while it
            // is still null. A failed fetch is printed and leaves it null, so the safe calls below
            // skip the write instead of throwing.
            if (DeviceTypeStore.preferences == null) {
                try {
                    DeviceTypeStore.preferences =
                        context.getSharedPreferences("device_type_monitor_config", Context.MODE_PRIVATE)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
            // apply() queues the write asynchronously, and any exception here is printed and
            // swallowed, so a failed write never stops the computed type from being returned.
            DeviceTypeStore.preferences?.edit()?.putString("monitor_device_type", result)?.apply()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Kotlin's default lazy is synchronized, so concurrent first readers all get this one
        // value, and the block runs only once unless it throws.
        result
    }

    /**
     * 判断当前设备型号是否在云端配置 "android_folder_device_list" 的任一型号列表中。
     * @return Boolean true表示型号在列表中。
     */
    @JvmStatic
    fun isTabletType(): Boolean {
        // 检查当前型号是否匹配配置中的两个型号列表之一
        return FoldableCheck.isFoldable || OtherKnownCheck.check
    }

    /**
     * 设备类型查找器。
     * 采用多种策略顺序尝试获取设备类型。
     */
    private object DeviceTypeLookup {

        /**
         * 检查云端配置是否已下发设备类型，并输出对应日志。
         */
        fun checkDeviceTypeFromCloud() {
            // An empty read counts as no cloud value and only logs a warning. This function never
            // changes what type returns.
            if (KeyValueStore.getDefault().getString("key_device_type_from_cloud", "").isEmpty()) {
                AppLog.logWarn("DeviceInfoContainer", "has not init deviceType from cloud " + Exception("text").stackTrace)
            } else {
                AppLog.logDebug(
                    "DeviceInfoContainer",
                    "deviceType = " + KeyValueStore.getDefault().getString("key_device_type_from_cloud", "phone")
                )
            }
        }

        /**
         * 策略1：通过反射读取系统属性 "ro.build.characteristics" 并分析其包含的关键字。
         * @return String? 包含 "tablet" 时返回 "pad"，否则或读取失败时返回null。
         */
        @SuppressLint("PrivateApi")
        fun getDeviceTypeFromCharacteristics(): String? {
            val characteristics: String? = try {
                // SystemProperties is a hidden platform class, so its static get(key, default) is
                // found by reflection. The receiver passed to invoke is ignored for a static
                // method, and any lookup or call failure lands in the catch and yields null.
                val clazz = Class.forName("android.os.SystemProperties")
                clazz.getMethod("get", String::class.java, String::class.java)
                    .invoke(clazz, "ro.build.characteristics", "unknown") as String?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // 检查设备特征字符串是否包含 "tablet" 标签
            return if (characteristics?.lowercase(Locale.getDefault())?.contains("tablet") == true) {
                "pad"
            } else {
                // For example, "tablet,nosdcard" lower-cases to contain "tablet" and gives "pad".
                // The default "unknown", any other value or a failed read gives null, so this
                // strategy never answers "phone" and the caller then measures the screen.
                null
            }
        }

        /**
         * 策略2：通过获取屏幕物理尺寸，计算屏幕对角线长度（单位：英寸），以此作为平板的判断依据。
         * 尺寸在 8.4 到 19.0 英寸之间判定为平板。
         * @return String 返回 "pad" 或 "phone"。
         */
        fun getDeviceTypeFromScreenSize(): String {
            // 获取屏幕真实像素尺寸
            val app = XYUtilsCenter.getApplication()
            val point = Point()
            val windowManager = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            // getRealSize includes the system bars. If the default display is null, the point
            // stays 0x0, the diagonal computes to 0 and the result is "phone".
            if (display != null) {
                display.getRealSize(point)
            }
            // Example: 1600x2560 px at 320 dpi on both axes gives 5 and 8 inches, and sqrt(25+64)
            // ≈ 9.43 lies inside 8.4..19.0, so "pad". 1080x2400 at 400 dpi gives 2.7 and 6.0,
            // about 6.58, so "phone". Both bounds are inclusive.
            val outMetrics = app.resources.displayMetrics

            // 修正横竖屏时的宽高数据，确保按竖屏坐标系计算
            val isLandscape = app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // In landscape the pixel counts are swapped before being divided by xdpi and ydpi.
            // When xdpi equals ydpi, the diagonal is the same with or without the swap.
            if (isLandscape) {
                val tmp = point.x
                point.x = point.y
                point.y = tmp
            }

            // 计算对角线长度：勾股定理 = sqrt( (宽/dpi)^2 + (高/dpi)^2 )
            val diagonalInches: Float = Math.sqrt(
                ((point.x / outMetrics.xdpi).toDouble().pow(2.0).toFloat()
                    + (point.y / outMetrics.ydpi).toDouble().pow(2.0).toFloat()).toDouble()
            ).toFloat()

            // 根据尺寸阈值判断设备类型
            return if (diagonalInches in 8.4f..19.0f) {
                "pad" //平板
            } else {
                "phone" //手机
            }
        }
    }

    /**
     * 获取当前设备的型号名。
     * 去除型号名中出现的制造商名称（忽略大小写），
     * 如"HUAWEI Mate 20"会被处理为"Mate 20"
     * @return String 清理后的设备型号名称。
     */
    @JvmStatic
    fun getDeviceModelName(): String {
        // A null MODEL returns "unknown" at once. A null MANUFACTURER becomes "unknown", which is
        // then used as the pattern.
        val model = Build.MODEL ?: return "unknown"
        val manufacturer = Build.MANUFACTURER ?: "unknown"
        // 忽略大小写替换掉型号名中的品牌名
        val pattern = Pattern.compile(manufacturer, RegexOption.IGNORE_CASE.value or Pattern.UNICODE_CASE)
        // The manufacturer string is compiled as a regular expression and matched
        // case-insensitively under Unicode rules. replaceAll resets the matcher and removes every
        // occurrence, not only the first. If nothing matches, as with "Pixel 7" from manufacturer
        // "Google", the model is returned trimmed and otherwise unchanged.
        return pattern.matcher(model).takeIf { it.find() }?.replaceAll("")?.trim()?.toString() ?: model.trim()
    }

    /**
     * 检查（折叠屏手机）的逻辑。
     * 将设备型号名与云端配置的第一个型号列表比对，结果只计算一次。
     */
    object FoldableCheck {
        /**
         * This is computed once per process on first read. isTabletType reads it first, and its ||
         * means OtherKnownCheck is evaluated only when this is false.
         */
        val isFoldable: Boolean by lazy {
            val modelName = getDeviceModelName()
            // 从云端配置的型号列表中查找当前型号
            val configType = DeviceListConfigTypeToken().type
            // The TypeToken's type tells the config holder to parse the JSON into
            // DeviceListConfig, with a new DeviceListConfig passed alongside it. The cast assumes
            // the holder returns that class.
            val deviceListConfig = ConfigHolder.instance.getValueNotNullByType(
                DeviceListConfig(), "android_folder_device_list", configType
            ) as DeviceListConfig
            // Matching uses the cleaned name from getDeviceModelName, so list entries must be
            // written without a manufacturer name that the raw Build.MODEL may contain.
            deviceListConfig.foldDeviceList.contains(modelName)
        }
    }

    /**
     * 检查配置中另一个型号列表的逻辑。
     * 将设备型号名与云端配置的第二个型号列表比对，结果只计算一次。
     */
    object OtherKnownCheck {
        val check: Boolean by lazy {
            val modelName = getDeviceModelName()
            // 从云端配置的另一个型号列表中查找当前型号
            val configType = DeviceListConfigTypeToken().type
            // This uses the same config key and parse as FoldableCheck, read again separately.
            // Only otherDeviceList is checked here, and this result is also cached for the
            // process.
            val deviceListConfig = ConfigHolder.instance.getValueNotNullByType(
                DeviceListConfig(), "android_folder_device_list", configType
            ) as DeviceListConfig
            deviceListConfig.otherDeviceList.contains(modelName)
        }
    }
}
