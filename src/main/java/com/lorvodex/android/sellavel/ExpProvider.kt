package com.lorvodex.android.sellavel

/**
 * The host's experiment values for the canvas switches. Each read names its switch by the method
 * and passes the value to use when the host gives none. The host sets SellaVel.expProvider; with
 * no host provider every switch keeps its default. The typed render configs come from
 * SellaVel.renderConfigProcessor.
 */
interface ExpProvider {
    fun boolValue(default: Boolean): Boolean = default
    fun boolSwitch(default: Boolean): Boolean = default
    fun boolConfig(default: Boolean): Boolean = default
    fun intValue(default: Int): Int = default
    fun mutiIntValue(default: Int): Int = default
    fun intConfig(default: Int): Int = default
    fun posNeg(default: String): String = default
    fun <T> mapValue(default: T): T = default
    fun <T> cacheValue(default: T): T = default
    fun getDegradeLevel(default: Int): Int = default
    fun enableFastLookup(default: Boolean): Boolean = default
    fun getFlag(default: Int): Int = default
    fun getMode(default: Int): Int = default
    fun unzipThreadCount(default: Int): Int = default
    fun isFontApplyEnabled(default: Boolean): Boolean = default
    fun getBoolean(default: Boolean): Boolean = default
    fun getInt(default: Int): Int = default
    fun corruptFixMode(default: Int): Int = default
    fun disablePreLoadTemplate(default: Int): Int = default
    fun enableLostNodeAutoFill(default: Int): Int = default
    fun <T> fetchAll(default: T): T = default
    fun <T> getTextSizeUnitConfig(default: T): T = default
    fun <T> getHardwareLayerConfig(default: T): T = default
    fun <T> getJsParamConfig(default: T): T = default
    fun getPendingJobTimeout(default: Int): Int = default
    fun getReportRepeatedInitError(default: Boolean): Boolean = default
    fun getJsInvokeStatsRate(default: Double): Double = default
    fun <T> getLongJsThreadConfig(default: T): T = default
    fun <T> getCachedJsWhitelist(default: T): T = default
    fun isRenderOptEnabled(default: Boolean): Boolean = default
    fun isImageLoadHandled(default: Boolean): Boolean = default
    fun enableClipPostFix(default: Boolean): Boolean = default
    fun enableTokenPrefix(default: Boolean): Boolean = default
    fun lottieShowFirstFrameWhenPlay(default: Boolean): Boolean = default
    fun <T> getEvaluateParserWhiteList(default: T): T = default

    /** No experiments attached: every switch reads its default. */
    object None : ExpProvider
}
