/*
 * Maps a template to its nameAndVersion string, for use wherever a template key function is
 * expected.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 模板关键字选择器
 * 从模板对象中提取关键字
 */
internal object TemplateKeySelector : (TemplateEntity) -> String {
    override fun invoke(template: TemplateEntity): String {
        return template.nameAndVersion
    }
}
