/*
 * Exposes a view's layout-param height and width as plain properties, and @Keep stops code
 * shrinking from removing or renaming the class or its accessors.
 */
package com.dorbevo.sigma.album.preview.view

import android.view.View
import androidx.annotation.Keep

@Keep
class BottomViewWrapper(private val mTarget: View) {
    /**
     * Reads and writes layoutParams without a null check, so the target must already have layout
     * params. The value may be MATCH_PARENT or WRAP_CONTENT rather than pixels.
     */
    var trueHeight: Int
        get() = mTarget.layoutParams.height
        set(height) {
            mTarget.layoutParams.height = height
            // Changing the layoutParams field alone does not re-measure the view. This call makes
            // the new size take effect.
            mTarget.requestLayout()
        }

    var trueWidth: Int
        get() = mTarget.layoutParams.width
        set(width) {
            mTarget.layoutParams.width = width
            mTarget.requestLayout()
        }
}
