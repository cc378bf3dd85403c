package com.midenor.sellavel.jslibrary.modules

import androidx.annotation.Keep
import sellavel.boot.JsClient
import com.midenor.sellavel.jslibrary.core.JSModule

/**
 * Here moduleId comes before bizId, unlike some sibling modules, so pass both by name.
 */
@Keep
class AnimatorModule(
    jsClient: JsClient,
    override val moduleId: String = "AnimatorModule",
    override val bizId: String = "common"
) : JSModule() {
    override val jsClient: JsClient?
        get() = null

    fun playAnimator(
        componentId: String,
        animatorId: String,
        repeatCount: String,
        repeatMode: String
    ) {
    }
}
