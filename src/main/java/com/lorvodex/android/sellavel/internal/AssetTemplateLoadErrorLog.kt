/*
 * Lazily builds a log message that embeds the wrapped error from loading a template asset.
 */
package com.lorvodex.android.sellavel.internal

class AssetTemplateLoadErrorLog(
    private val error: Throwable,
) : Function0<String> {
    override fun invoke(): String {
        return "loadAssetTemplateInternal2 error: $error"
    }
}
