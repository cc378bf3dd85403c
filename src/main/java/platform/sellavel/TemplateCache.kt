package platform.sellavel

import app.template.CachedTemplate
import java.util.concurrent.ConcurrentHashMap

/** The card templates read so far in this process, by template name; read once, then reused. */
object TemplateCache {
    val templates: MutableMap<String, CachedTemplate> = ConcurrentHashMap()
}
