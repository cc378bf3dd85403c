/*
 * Provides static helpers for React text updates: a field-by-field equality check and a short
 * preview of the text.
 */
package com.facebook.react.views.text

object RNTextUtils {
    @JvmStatic
    fun textUpdateIsEquals(obj: Any?, otherObject: Any?): Boolean {
        // The same reference, including two nulls, counts as equal. Otherwise both values must be
        // ReactTextUpdate.
        if (obj === otherObject) return true
        if (obj !is ReactTextUpdate || otherObject !is ReactTextUpdate) return false
        return obj.text == otherObject.text &&
            obj.jsEventCounter == otherObject.jsEventCounter &&
            obj.containsImages() == otherObject.containsImages() &&
            obj.paddingLeft == otherObject.paddingLeft &&
            obj.paddingTop == otherObject.paddingTop &&
            obj.paddingRight == otherObject.paddingRight &&
            obj.paddingBottom == otherObject.paddingBottom &&
            obj.textAlign == otherObject.textAlign &&
            obj.textBreakStrategy == otherObject.textBreakStrategy &&
            obj.justificationMode == otherObject.justificationMode
    }

    @JvmStatic
    fun textUpdateToShortString(reactTextUpdate: ReactTextUpdate?): String {
        val text = reactTextUpdate?.text?.toString()
        // Null text and whitespace-only text both give an empty preview.
        if (text == null || text.isBlank()) {
            return ""
        }
        // Keeps at most the first six characters, so "Hello world" becomes "Hello ".
        return if (text.length > 6) text.substring(0, 6) else text
    }
}
