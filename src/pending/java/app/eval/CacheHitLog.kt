package app.eval

import app.bootstrap3.SdkInitializer
import app.template.TemplatePackageSource
import tasks.PaintFactory

/**
 * Builds the cache-hit debug text: the prefix, the name joined with '_', then the template
 * parameters.
 */
class CacheHitLog(val info: TemplatePackageSource) : () -> Any? {
    override fun invoke(): Any? {
        val builder = StringBuilder("fetchTemplateParseInfo use cache name=")
        SdkInitializer.appendName(info, builder, '_')
        return PaintFactory.describeTemplateParams(info, builder)
    }
}
