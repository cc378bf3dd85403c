/*
 * Builds the JS-ready log line with the template name and the root tree's hashCode, or 0 while no
 * root is set.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class RunRuntimeRegistry(
    private val impl: DslRendererImpl,
) : () -> Any {
    override fun invoke(): Any =
        "tryDealJSOnReady template=${impl.template.name} root=${impl.rootTree?.hashCode() ?: 0}"
}
