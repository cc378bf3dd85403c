/*
 * Script module that holds a JsClient plus a module id and a biz id with defaults. Its constructor
 * puts moduleId before bizId, unlike the ad, APM and config modules, so positional callers must
 * pass them in this order.
 */
package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import sellavel.boot.JsClient
import com.midenor.sellavel.jslibrary.core.JSModule

@Keep
class AnimatorModule(
    private val jsClient: JsClient,
    private val moduleId: String = "AnimatorModule",
    private val bizId: String = "common"
) : JSModule() {
    override fun getJsClient(): JsClient? = jsClient
    override fun getModuleId(): String = moduleId
    override fun getBizId(): String = bizId

    fun playAnimator(
        componentId: String,
        animatorId: String,
        repeatCount: String,
        repeatMode: String
    ) {
    }
}
