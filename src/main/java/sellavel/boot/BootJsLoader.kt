/*
 * Reads the bundled xy_canvas_sdk.js asset from the provider's context as one UTF-8 string. The
 * asset stream is closed by use, including when reading throws.
 */
package sellavel.boot

import com.midenor.sellavel.jslibrary.api.DefaultBootJsProvider
import java.io.InputStreamReader

internal class BootJsLoader(private val provider: DefaultBootJsProvider) : Function0<String> {
    override fun invoke(): String {
        val resInput = provider.context.assets.open("xy_canvas_sdk.js")
        return resInput.use {
            InputStreamReader(it, Charsets.UTF_8).readText()
        }
    }
}
