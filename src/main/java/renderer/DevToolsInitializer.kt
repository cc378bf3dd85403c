package renderer

import com.lorvodex.android.sellavel.internal.DslRendererImpl
import devtools.DevToolsClient

/** Creates the renderer's dev tools client on first use. */
class DevToolsInitializer(private val renderer: DslRendererImpl) : () -> DevToolsClient {
    override fun invoke(): DevToolsClient = DevToolsClient()
}
