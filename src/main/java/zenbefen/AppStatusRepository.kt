package zenbefen

import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.google.gson.Gson

/**
 * Keeps the latest connected-app status list and the unsynced-reason handbook each app carries
 * (AppStatusDto.handbookConfig, an UnsyncedReasonConfig JSON), looked up by channel type.
 */
internal object AppStatusRepository {

    private val gson = Gson()

    @Volatile
    private var channels: Map<Int, UnsyncedReasonChannelConfig> = emptyMap()

    fun updateAppStatusList(appList: List<AppStatusDto>) {
        channels = appList.flatMap { app ->
            val json = app.handbookConfig?.takeIf { it.isNotEmpty() } ?: return@flatMap emptyList()
            // A handbook that doesn't parse is skipped; the others still count.
            val config = runCatching { gson.fromJson(json, UnsyncedReasonConfig::class.java) }.getOrNull()
            config?.channels.orEmpty()
        }.associateBy { it.channelType }
    }

    fun getChannelConfig(appType: Int): UnsyncedReasonChannelConfig? = channels[appType]

    fun getSheetConfig(appType: Int): UnsyncedReasonChannelConfig? = getChannelConfig(appType)

    fun getUnsyncedReasons(appType: Int): List<UnsyncedReasonItem> = getChannelConfig(appType)?.reasons.orEmpty()

    fun getReasonItems(appType: Int): List<UnsyncedReasonItem> = getUnsyncedReasons(appType)

    fun getStepItems(appType: Int): List<String> = getChannelConfig(appType)?.connectSteps.orEmpty()

    fun getKeyItems(appType: Int): List<String> = getChannelConfig(appType)?.keyInfo.orEmpty()

    fun getPrimaryItems(appType: Int): List<String> = getStepItems(appType)

    fun getSecondaryItems(appType: Int): List<String> = getKeyItems(appType)
}
