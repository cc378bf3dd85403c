package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.DslRendererImpl

class TemplateNameSetter(private val renderer: DslRendererImpl) : (String?, String?) -> Unit {

    override fun invoke(p1: String?, p2: String?) {
        // A null tag keeps the current renderTag, but pageKey is always overwritten, a null one
        // with "".
        p1?.let { renderer.renderTag = it }
        renderer.pageKey = p2 ?: ""
    }
}
