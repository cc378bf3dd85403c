/*
 * Text component whose view is a token-aware text widget, so a token_type prop can drive its
 * appearance. applyProps stops the superclass from applying four font-related props and then
 * applies token_type itself. updateProps decides whether token_type joins the changed-prop list
 * before the superclass runs.
 */
package com.lorvodex.android.sellavel.kitt.component

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.render.TokenTextComponent
import com.lorvodex.xhstheme.view.texttoken.view.TextTokenCustomView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import render.TemplateUtils
import app.canvas2.TokenTypeMessage

/**
 * DSL Token Text Component (appcompat version)
 *
 */
open class DslKittTokenTextComponent(canvasContext: CanvasContext) : DslTextComponent(canvasContext) {



    override fun getType(): String = "TokenTextView"

    /**
     * Both factory methods build the same widget type, which applyProps and bindView rely on
     * through their casts.
     */
    final override fun createTextView(): AppCompatTextView {
        return TextTokenCustomView(canvasContext.context)
    }

    final override fun newView(): AppCompatTextView {
        return TextTokenCustomView(canvasContext.context)
    }

    final override fun bindView(view: AppCompatTextView) {
        super.bindView(view)
        (view as? TextTokenCustomView)?.apply {
            // Disable font padding
            includeFontPadding = false
        }
    }

    override fun applyProps(view: AppCompatTextView, newProps: Map<String, Any?>, stylePropNames: Set<String>) {
        // Copied so that removing names does not alter the caller's set.
        val names = stylePropNames.toMutableSet()
        names.remove("font_family")
        names.remove("text_size")
        names.remove("font_weight")
        names.remove("line_height")
        super.applyProps(view, newProps, names)
        if (names.contains("token_type")) {
            val tokenValue = TemplateUtils.safeToStringEmpty(newProps["token_type"])
            // A value like "@title" sets the font token "title". A bare "@" fails the length test
            // and is then checked as a token name instead.
            if (tokenValue.startsWith("@") && tokenValue.length > 1) {
                (this.view as? TextTokenCustomView)?.setFontToken(tokenValue.substring(1))
            } else if (TokenTextComponent.HELPER.isValidTokenName(tokenValue)) {
                (this.view as? TextTokenCustomView)?.let { TokenTextComponent.HELPER.applyTokenName(it, tokenValue) }
            }
        }
    }

    final override fun updateProps(changedPropNames: List<String>, newProps: Map<String, Any?>, oldProps: Map<String, Any?>) {
        // A token_type that is listed as changed but is equal in both maps is dropped from the
        // list.
        var names = if (changedPropNames.contains("token_type") &&
            newProps["token_type"] == oldProps["token_type"]) {
            changedPropNames.toMutableList().also { it.remove("token_type") }
        } else changedPropNames

        // When expProvider.enableTokenPrefix returns false, token_type is added whenever it was
        // absent from changedPropNames, so it is reapplied on every such update. An entry that was
        // dropped above as unchanged is not added back.
        if (!SellaVel.getInstance().expProvider.enableTokenPrefix(false) &&
            !names.contains("token_type") &&
            (!changedPropNames.contains("token_type") ||
             newProps["token_type"] != oldProps["token_type"])) {
            val enhancedNames = names.toMutableList().also { it.add("token_type") }
            // Log the forced token_type refresh, asynchronously if enabled
            val logTask = DslLogger.DslErrorTask("DslKittTokenTextComponent", null, TokenTypeMessage(newProps))
            // When DslLogger.enabled is set, the task runs on a background thread; otherwise it
            // runs inline on the caller's thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            names = enhancedNames
        }
        super.updateProps(names, newProps, oldProps)
    }


}
