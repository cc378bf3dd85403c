package alnovo

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.GlideNode
import com.bumptech.glide.integration.compose.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import util.Checks

/**
 * Starts the load for drawable on the node's scope, but only while the node still holds that same
 * request.
 */
class GlideLoadLambda(@JvmField val node: GlideNode, @JvmField val drawable: RequestBuilder<Drawable>) : Function0<Unit> {
    override fun invoke() {
        // Only start loading while the node still holds this request
        if (node.a == drawable) {
            // At most one load job may be stored in node.i, so a second start while one is held
            // fails this check.
            Checks.checkArgument("", node.i == null)

            // Main.immediate runs the block at once when the caller is already on the main thread,
            // rather than posting it.
            val coroutineScope = node.coroutineScope
            // f_2 is a compiled suspend lambda, hence the cast to the suspend function type
            node.i = (coroutineScope + Dispatchers.Main.immediate).launch(
                block = f_2(node, drawable, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
