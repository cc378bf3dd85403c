/*
 * Each call builds a new TrackListener.RequestFactory. It first wraps the canvas's expression
 * scope in a DefaultValueMapper, then passes that mapper to a DefaultRequestFactory together with
 * the canvas's moshi, track callback and component builder.
 */
package app.bootstrap3

import app.canvas.dsl.DefaultValueMapper
import app.tracking2.DefaultRequestFactory
import app.tracking2.TrackListener
import app.utils.OpenGlUtils
import com.lorvodex.android.sellavel.SellaVel

class RenderContextFactory(private val canvas: SellaVel) :
    Function0<TrackListener.RequestFactory> {
    override fun invoke(): TrackListener.RequestFactory {
        // A new OpenGlUtils and an empty HashSet are created on every call, so each factory gets
        // its own mapper set.
        val valueMapper = DefaultValueMapper(
            OpenGlUtils(),
            canvas.expressionScope,
            HashSet()
        )
        return DefaultRequestFactory(
            valueMapper,
            canvas.moshi,
            canvas.trackCallback,
            canvas.componentBuilder
        )
    }
}
