package app.bootstrap3

import app.canvas.dsl.CanvasHost
import app.template.TemplatePackageSource
import tasks.PaintFactory

class ScaleDescriptionProvider(
    private val scaleInfo: CanvasHost,
    private val yogaConfig: TemplatePackageSource
) : () -> Any? {
    override fun invoke(): Any? {
        // Text starts as "yoga倍数缩放|scale=<loadState>|"; the two helpers append the rest, and
        // PaintFactory's result is returned.
        val sb = StringBuilder()
        sb.append("yoga倍数缩放|scale=")
        sb.append(scaleInfo.loadState)
        sb.append('|')
        sb.append(yogaConfig.name).append('_')
        return PaintFactory.appendSuffix(yogaConfig, sb)
    }
}
