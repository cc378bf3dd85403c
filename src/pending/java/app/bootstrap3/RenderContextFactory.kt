package app.bootstrap3

import app.canvas.dsl.DefaultValueMapper
import app.tracking2.DefaultRequestFactory
import app.utils.OpenGlUtils
import com.lorvodex.android.sellavel.SellaVel

private class RenderContextFactory(private val canvas: SellaVel) :
    Function0<Any?> {
    override fun invoke(): Any {
        // Each invoke builds a new mapper with a fresh empty set, so no state is shared between
        // factories.
        val valueMapper = DefaultValueMapper(
            OpenGlUtils(),
            canvas.evaluatorConfig,
            HashSet()
        )
        return DefaultRequestFactory(
            valueMapper,
            canvas.settings,
            canvas.trackCallback,
            canvas.componentBuilder
        )
    }
}
