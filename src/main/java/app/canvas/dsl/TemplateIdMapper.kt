package app.canvas.dsl

import app.template.TemplateEntity

/**
 * Maps a template entity to its nameAndVersion string.
 */
object TemplateIdMapper : (TemplateEntity) -> String {
    override fun invoke(it: TemplateEntity): String = it.nameAndVersion
}
