/*
 * Builds the log line for a template still being preloaded: the prefix, then name_version read
 * from the shared reference at invoke time, then "|maxCacheCount=" and the limit.
 */
package com.lorvodex.android.sellavel

import kotlin.jvm.internal.Ref
import app.template.TemplatePackageSource

/**
 * 模版正在预加载中
 *
 * @param maxCacheCount 最大缓存个数
 * @param template 正在预加载的模板
 */
class PrewarmingMessage(
    private val maxCacheCount: Int,
    private val template: Ref.ObjectRef<TemplatePackageSource>
) : () -> String {
    override fun invoke(): String {
        val stringBuilder = StringBuilder("模版正在预加载中｜")
        stringBuilder.append(template.element.name).append('_')
        // For name "a", version "2" and maxCacheCount 5, the finished string ends in
        // "a_2|maxCacheCount=5".
        stringBuilder.append(template.element.version).append("|maxCacheCount=")
        return stringBuilder.append(maxCacheCount).toString()
    }
}
