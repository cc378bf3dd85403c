/*
 * Extends the text component so that a TextTokenCustomView receives a TextStyleType token derived
 * from the token_type attribute. A full bind or a data bind decodes the attributes again and
 * applies a valid token name. Diff updates compare the new token_type with the cached
 * textAttributes, set bit 0x20000 in diffFlags when it changed, and then apply the token.
 * Snake-case token names are turned into enum constant names by toCamelCase, and failed lookups
 * are caught rather than thrown.
 */
package com.lorvodex.android.sellavel.render

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import canvas.style.AttributeThrowableError
import canvas.style.AttributeTypeError
import canvas.style.TypedAttributes
import com.lorvodex.android.sellavel.CanvasContext
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.Attributes
import com.lorvodex.android.sellavel.data.CanvasNode
import com.lorvodex.android.sellavel.data.TextAttributes
import com.lorvodex.xhstheme.view.texttoken.view.TextTokenCustomView
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import app.typography.TextStyleType
import java.util.Locale

/**
 * Token Text 私有组件
 * - token_type
 */
internal open class TokenTextComponent(
    context: CanvasContext,
    node: CanvasNode?
) : TextComponent(context, node) {

    /**
     * Same as the parent's; the view type comes from the overridden createTextView.
     */
    override fun newView(): AppCompatTextView = createTextView()

    override fun bindView(attrs: TypedAttributes) {
        super.bindView(attrs)
        // The parent keeps its decoded TextAttributes in a local value, so the token is read from
        // a fresh decode of the same attrs.
        applyTokenAttributes(attrs)
    }

    override fun updateDiffAttributes(diffKeys: List<String>, typedAttributes: TypedAttributes) {
        super.updateDiffAttributes(diffKeys, typedAttributes)
        val textAttrs = textAttributes
        // Throws IllegalStateException if no TextAttributes were cached by an earlier bind.
        checkNotNull(textAttrs) {
            "XYBaseText calls updateDiffAttribute() with null TextAttributes!"
        }
        diffKeys.forEach {
            when (it) {
                "token_type" -> {
                    val tokenType = textAttrs.tokenType
                    // A missing string falls back to DEFAULT_ATTRIBUTES.tokenType. The stored
                    // value and the flag change only when the new name differs.
                    val tokenTypeNew = typedAttributes.getString(it) ?: DEFAULT_ATTRIBUTES.tokenType
                    if (tokenType != tokenTypeNew) {
                        textAttrs.tokenType = tokenTypeNew
                        // token_type 变更标记位
                        diffFlags = diffFlags or 0x20000
                    }
                }
            }
        }
        // Bits set by the base class are scanned too, but only 0x20000 is handled here, and this
        // method does not clear it.
        for (i in 0 until Int.SIZE_BITS) {
            when ((1 shl i) and diffFlags) {
                0x20000 -> {
                    // Blank or null names are skipped, and so is a view that is not a
                    // TextTokenCustomView.
                    textAttrs.tokenType?.let { tokenName ->
                        if (!TextUtils.isEmpty(tokenName.trim())) tokenName else null
                    }?.let { tokenName ->
                        getView().let { if (it is TextTokenCustomView) it else null }?.let {
                            HELPER.applyTokenName(it, tokenName)
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-string or blank values are ignored; any other key goes to TextComponent.
     */
    override fun updateSingleAttribute(attrVal: Any?, attrKey: String) {
        when (attrKey) {
            "token_type" -> {
                (attrVal as? String)
                    ?.takeIf { !TextUtils.isEmpty(it.trim()) }
                    ?.let { tokenName ->
                        getView().let { if (it is TextTokenCustomView) it else null }?.let {
                            HELPER.applyTokenName(it, tokenName)
                        }
                    }
            }
            else -> super.updateSingleAttribute(attrVal, attrKey)
        }
    }

    /**
     * Every token text view is a TextTokenCustomView with font padding turned off.
     */
    override fun createTextView(): AppCompatTextView = TextTokenCustomView(canvasContext.context).apply { includeFontPadding = false }

    private fun applyTokenAttributes(typedAttributes: TypedAttributes) {
        val decoded: Attributes? = try {
            SellaVel.getInstance().moshi.adapter(TextAttributes::class.java).fromJsonValue(typedAttributes.map)
        } catch (e: AssertionError) {
            val logTask = DslLogger.DslErrorTask("NodeAttributes", null, AttributeTypeError(e, typedAttributes))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            null
        } catch (e: Throwable) {
            val logTask = DslLogger.DslErrorTask("NodeAttributes", null, AttributeThrowableError(e, typedAttributes))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            RenderErrorMonitor.reportConvertAttributesError(e)
            null
        }
        val textAttrs = decoded as TextAttributes? ?: return
        // A null token becomes an empty string, which isValidTokenName rejects, so nothing is
        // applied.
        val tokenName = textAttrs.tokenType ?: ""
        if (HELPER.isValidTokenName(tokenName)) {
            getView().let { if (it is TextTokenCustomView) it else null }?.let {
                HELPER.applyTokenName(it, tokenName)
            }
        }
    }

    override fun getType(): String {
        return "token_text"
    }

    override fun onBindData(diffKeys: Map<String, Any?>, data: Map<String, Any?>) {
        // diffKeys is ignored. The whole data map is decoded as attributes and the token is
        // reapplied.
        applyTokenAttributes(TypedAttributes(data as Map<String, Any>))
    }

    internal companion object HELPER {

        /**
         * True only for a non-blank name whose toCamelCase form names a TextStyleType constant.
         * valueOf throws for unknown names, and runCatching turns that into false.
         */
        fun isValidTokenName(tokenName: String?): Boolean = runCatching {
            tokenName != null && tokenName.trim().isNotEmpty() && TextStyleType.valueOf(toCamelCase(tokenName)) != null
        }.getOrNull() ?: false

        fun applyTokenName(view: TextTokenCustomView, tokenName: String) {
            // Errors from the enum lookup or from setTokenName are caught and their stack trace
            // printed. A name that matches no constant never reaches setTokenName.
            runCatching {
                view.setTokenName(
                    TextStyleType.valueOf(toCamelCase(tokenName))
                )
            }.onFailure {
                it.printStackTrace()
            }
        }

        /**
         * Splits on underscores, drops empty pieces and uppercases the first character of each
         * piece with the default locale, leaving the rest as is. For example, "title_large"
         * becomes "TitleLarge" and "a__b" becomes "AB".
         */
        fun toCamelCase(str: String): String {
            if (str.isEmpty()) return str
            val builder = StringBuilder()
            for (s in str.split("_")) {
                if (s.isNotEmpty()) {
                    builder.append(
                        s.substring(0, 1).uppercase(Locale.getDefault()).plus(s.substring(1))
                    )
                }
            }
            return builder.toString()
        }
    }
}
