/*
 * Log text with the owner's template as name_version and Component.viewCount, both read when
 * invoked.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.render.Component

/** [ComponentTreeSubscriber] - 模板 id 与视图构建数日志 */
internal class TemplateIdMessage(
    private val owner: ComponentTreeSubscriber
) : Function0<String> {
    override fun invoke() = "templateId=${owner.template.name}_${owner.template.version} buildViewCnt=${Component.viewCount}"
}
