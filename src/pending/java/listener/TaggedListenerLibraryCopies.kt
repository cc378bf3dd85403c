package listener

import androidx.camera.camera2.internal.compat.workaround.WaitForRepeatingRequestStart
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.reyun.solar.engine.core.DependencyProxyListener
import com.reyun.solar.engine.core.SolarEngine
import io.sentry.b2_2
import io.sentry.j0_2
import io.sentry.w0_2
import io.sentry.x0_2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * Library code that the build's minifier merged into [TaggedListener], moved here so that class
 * compiles: compose's Rgb transfer function (DoubleFunction), Sentry's internal option and event
 * callbacks (w0_2.b_2, b2_2), CameraX's WaitForRepeatingRequestStart completer and SolarEngine's
 * dependency listener. No file of the project calls TaggedListener as one of these types.
 */
class TaggedListenerLibraryCopies(
    val target: Any,
) : CallbackToFutureAdapter.Resolver<Any?>,
    DoubleFunction,
    DependencyProxyListener,
    w0_2.b_2,
    b2_2 {

    override fun d(): Any? {
        // target must be non-null; !! throws otherwise.
        return (target as x0_2?)!!.y()
    }

    /**
     * event must be non-null, and target must be an AtomicReference that receives the value.
     */
    override fun e(event: j0_2?) {
        (target as AtomicReference<Any?>).set(event!!.l())
    }

    override fun invoke(x: Double): Double {
        val target = target as TransferParameters?
        return Rgb.i(target, x)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return WaitForRepeatingRequestStart.a(target as WaitForRepeatingRequestStart?, completer)
    }

    override fun onDependencyChange(event: ConcurrentHashMap<String, String>) {
        SolarEngine.d(target as SolarEngine?, event)
    }
}
