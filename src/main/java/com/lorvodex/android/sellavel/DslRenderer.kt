/*
 * A contract for a renderer that takes a DSL source, renders JSON data into Components at a given
 * width and height, and looks components up by name. It observes lifecycle and declares its own
 * onDestroy.
 */
package com.lorvodex.android.sellavel

import android.view.View
import androidx.lifecycle.LifecycleObserver
import app.template.TemplatePackageSource
import canvas.dsl.DslMessage
import canvas.style.JsonValue
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentKind
import dsl.runtime.JsCard

interface DslRenderer : LifecycleObserver {
    fun setSource(source: DslMessage?)
    val scope: JsCard?
    val renderTree: TemplatePackageSource?
    fun findComponent(componentName: kotlin.String): Component<View>?
    fun prepareRender(width: Int, height: Int, data: JsonValue, code: kotlin.String?)
    /**
     * With the defaults, a call that gives only sizes renders empty data as an update with no
     * component type.
     */
    fun renderAt(data: JsonValue = JsonValue.EMPTY, width: Int, height: Int,
            type: ComponentKind? = null, isUpdate: kotlin.Boolean = true)

    fun createComponent(data: JsonValue, width: Int, height: Int,
            type: ComponentKind?, methodName: kotlin.String?, showModeJsonif: kotlin.Boolean,
            partialUpdate: kotlin.Boolean): Component<View>?

    fun onDestroy()

    /**
     * Reports whether a render succeeded or failed.
     */
    interface RenderCallback {
        fun onRenderSuccess()
        fun onRenderFailure()
    }
}
