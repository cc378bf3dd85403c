package renderer

import canvas.style.JsonValue
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import io.reactivex.disposables.Disposable

/** When the render starts, the dev tools (if connected) are attached with the data rendered. */
class RenderSubscribeAction(private val renderer: DslRendererImpl, private val data: JsonValue) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        renderer.attachDevTools(data)
    }
}
