/*
 * Builds the import-guide web page URL for a sync channel. It maps the channel type to a brand
 * path segment, maps a failure reason code to a page anchor, and picks a host from the stored
 * environment setting. Any channel missing from the brand table gets the generic guide entry
 * instead.
 */
package zenbefen

import app.locale.LanguageHelper
import app.storage.KeyValueStore

/**
 * 跳转 import-guide H5 的页面地址集中在这里
 */
internal object ImportGuideUrls {

    /** ChannelType → importGuide 品牌 slug */
    private val brandSlugs = mapOf(
        1 to "apple-health",
        2 to "garmin-cn",
        3 to "coros",
        4 to "huawei",
        5 to "xiaomi",
        6 to "garmin-global",
        7 to "amazfit",
        8 to "suunto",
        9 to "oppo",
        10 to "vivo",
        11 to "honor",
    )

    /** failure_reason_code → H5 anchor */
    private val reasonLinkSlugs = mapOf(
        "CLOUD_SYNC_NOT_ENABLED" to "auth-cloud-sync",
        "WATCH_NEED_APP_SYNC" to "auth-manual-sync",
    )

    /**
     * Reads the "env" value from the "host_setting" store on every call. An empty or unrecognised
     * value falls through to the production host.
     */
    private fun guideBaseUrl(): String {
        val env = KeyValueStore.create("host_setting")
            .getString("env", "")
        return when (env) {
            "beta" -> "www.beta.guide.example"
            "sit" -> "www.sit.guide.example"
            else -> "www.guide.example"
        }
    }

    /**
     * 拼目标 H5 URL；channelType 缺/未知品牌兜底到通用 import-guide 入口，
     * failureReason 有渠道特定 slug 才追加 #anchor
     *
     * @param channelType 渠道类型
     * @param failureReason 未同步原因码
     */
    fun importGuideUrl(channelType: Int?, failureReason: String?): String {
        // A null channelType, or one outside keys 1 to 11, leaves brand null and selects the
        // generic URL below.
        val brand = channelType?.let { brandSlugs[it] }
        // Only two language values are produced, so every non-Chinese locale gets en_us.
        val locale = if (LanguageHelper.isChineseLocale()) "zh_cn" else "en_us"
        return if (brand != null) {
            val anchor = failureReason?.let { reasonLinkSlugs[it] }?.let { "#$it" } ?: ""
            "https://${guideBaseUrl()}/introduction/import-guide/$brand?standalone=1&lang=$locale$anchor"
        } else {
            "https://${guideBaseUrl()}/introduction/import-guide?lang=$locale"
        }
    }
}
