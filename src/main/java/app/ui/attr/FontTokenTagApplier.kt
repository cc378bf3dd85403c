/*
 * Stores the raw fontToken XML attribute as a view tag on TextTokenCustomView instances and skips
 * every other view type.
 */
package app.ui.attr

import android.util.AttributeSet
import android.view.View
import com.lorvodex.xhstheme.R
import com.lorvodex.xhstheme.view.texttoken.view.TextTokenCustomView

internal object FontTokenTagApplier : ViewAttrApplier {
    override fun applyAttributes(view: View, attrs: AttributeSet) {
        if (view !is TextTokenCustomView) return
        // 取第一个 fontToken 属性的值
        val fontToken = (0 until attrs.attributeCount)
            .firstOrNull { index -> attrs.getAttributeName(index) == "fontToken" }
            ?.let { index -> attrs.getAttributeValue(index) }
        // An absent or empty token leaves any earlier tag in place.
        if (fontToken.isNullOrEmpty()) return
        view.setTag(R.id.xhs_theme_font_token, fontToken)
    }
}
