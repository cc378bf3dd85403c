/*
 * Exposes ad reporting to scripts. The constructor looks up an AdsReportCapability from the
 * JsClient, and each ModuleMethod forwards the ad fields to it. templateId and instanceId are
 * accepted but not passed on. If no capability was found, every report call does nothing.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import sellavel.boot.JsClient
import com.midenor.sellavel.jslibrary.capability.AdsReportCapability
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod

@Keep
class AdsReportManagerModule(
    private val jsClient: JsClient,
    private val bizId: String = "common",
    private val moduleId: String = "AdsReportManagerModule"

) : JSModule() {

    private var reportCapability: AdsReportCapability? = null

    init {
        // Runs once per instance. A null result turns every report method into a silent no-op
        // through the safe calls below.
        reportCapability = this.jsClient!!.getCapability(AdsReportCapability::class.java)
    }

    @ModuleMethod(methodName = "reportAdImpression")
    fun reportAdImpression(
        templateId: String, instanceId: String, adId: String, adType: String, extraData: String
    ) {
        reportCapability?.adsReportImpression(adId, adType, extraData)
    }

    @ModuleMethod(methodName = "reportAdClick")
    fun reportAdClick(
        templateId: String, instanceId: String, adId: String, adType: String, extraData: String
    ) {
        reportCapability?.adsReportClick(adId, adType, extraData)
    }

    @ModuleMethod(methodName = "reportAdClickForCid")
    fun reportAdClickForCid(
        templateId: String, instanceId: String, adId: String, cid: String, adType: String, source: String, extraData: String
    ) {
        // Only the ad fields reach the capability, in the order adId, cid, adType, source,
        // extraData.
        reportCapability?.adsReportClickForCid(adId, cid, adType, source, extraData)
    }

    override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId
}
