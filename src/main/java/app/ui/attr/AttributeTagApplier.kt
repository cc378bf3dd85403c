/*
 * Base for appliers that copy one named XML attribute's raw value into a view tag, with subclasses
 * supplying the name and key.
 */
package app.ui.attr

import android.util.AttributeSet
import android.view.View

internal abstract class AttributeTagApplier(
    private val attributeName: String,
    private val tagKey: Int,
) : ViewAttrApplier {
    override fun applyAttributes(view: View, attrs: AttributeSet) {
        // 取第一个同名属性的值
        val value = (0 until attrs.attributeCount)
            .firstOrNull { index -> attrs.getAttributeName(index) == attributeName }
            ?.let { index -> attrs.getAttributeValue(index) }
        // A missing or empty attribute leaves any existing tag untouched.
        if (value.isNullOrEmpty()) return
        view.setTag(tagKey, value)
    }
}
