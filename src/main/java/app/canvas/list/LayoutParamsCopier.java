/*
 * Copies size and margins from one layout params object onto another, leaving the target's other
 * fields untouched.
 */
package app.canvas.list;

import android.view.ViewGroup;

public final class LayoutParamsCopier {
    
    public static final void copyLayoutParams(ViewGroup.LayoutParams target, ViewGroup.LayoutParams source) {
        // A null source leaves the target unchanged. A null target with a non-null source throws
        // NullPointerException on the width assignment.
        if (source != null) {
            target.width = source.width;
            target.height = source.height;
            // Margins move only when both objects are MarginLayoutParams; otherwise only width and
            // height are copied.
            if (target instanceof ViewGroup.MarginLayoutParams && source instanceof ViewGroup.MarginLayoutParams) {
               ViewGroup.MarginLayoutParams sourceMargins = (ViewGroup.MarginLayoutParams)source;
               ViewGroup.MarginLayoutParams targetMargins = (ViewGroup.MarginLayoutParams)target;
               targetMargins.leftMargin = sourceMargins.leftMargin;
               targetMargins.topMargin = sourceMargins.topMargin;
               targetMargins.rightMargin = sourceMargins.rightMargin;
               targetMargins.bottomMargin = sourceMargins.bottomMargin;
               // Start and end are copied only when the source uses relative margins; otherwise
               // the target keeps its own start/end values.
               if (sourceMargins.isMarginRelative()) {
                  targetMargins.setMarginStart(sourceMargins.getMarginStart());
                  targetMargins.setMarginEnd(sourceMargins.getMarginEnd());
               }
            }
         }

    }
}
