/*
 * Runs every token applier against a view's attributes in a fixed sequence, bracketed by optional
 * skip hooks. Pre-hooks and post-hooks sit in static TreeMaps, so they are consulted in ascending
 * key order. The applier list is fixed at class load with twenty entries: the font applier first,
 * then the size, margin, padding, touch scale and replace padding tokens.
 */
package app.ui.attr;

import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ViewTokenHandler implements ViewAttrApplier {
    public static final ViewTokenHandler INSTANCE = new ViewTokenHandler();
    /**
     * Integer keys set the order of the hooks; putting a second hook under the same key replaces
     * the first.
     */
    public static final TreeMap<Integer, ViewSkipCondition> preHandlers = new TreeMap<>();
    public static final TreeMap<Integer, ViewSkipCondition> postHandlers = new TreeMap<>();
    /**
     * A fresh TouchScaleToken is created here because the base class has no singleton instance.
     */
    public static final List<ViewAttrApplier> handlers = kotlin.collections.CollectionsKt.listOf(new ViewAttrApplier[]{FontTokenTagApplier.INSTANCE, WidthSizeToken.INSTANCE, HeightSizeToken.INSTANCE, MarginTopSizeToken.INSTANCE, MarginBottomSizeToken.INSTANCE, MarginStartSizeToken.INSTANCE, MarginEndSizeToken.INSTANCE, PaddingTopSizeToken.INSTANCE, PaddingBottomSizeToken.INSTANCE, PaddingStartSizeToken.INSTANCE, PaddingEndSizeToken.INSTANCE, new TouchScaleToken(), TouchScaleTopToken.INSTANCE, TouchScaleBottomToken.INSTANCE, TouchScaleLeftToken.INSTANCE, TouchScaleRightToken.INSTANCE, ReplacePaddingStartToken.INSTANCE, ReplacePaddingEndToken.INSTANCE, ReplacePaddingTopToken.INSTANCE, ReplacePaddingBottomToken.INSTANCE});

    @Override // app.ui.attr.ViewAttrApplier
    public void applyAttributes(View view, AttributeSet attributeSet) {
        // a pre-handler that asks to stop skips all token handlers
        for (Map.Entry<Integer, ViewSkipCondition> entry : preHandlers.entrySet()) {
            if (entry.getValue().shouldStop()) {
                return;
            }
        }
        for (ViewAttrApplier applier : handlers) {
            // Any Throwable from an applier is swallowed, so one failing token does not stop the
            // others.
            try {
                applier.applyAttributes(view, attributeSet);
            } catch (Throwable ignored) {
            }
        }
        Iterator<Map.Entry<Integer, ViewSkipCondition>> iterator = postHandlers.entrySet().iterator();
        // Post-hooks run in key order until one returns true; the appliers have already run, so
        // the result affects only the remaining post-hooks.
        while (iterator.hasNext() && !iterator.next().getValue().shouldStop()) {
        }
    }
}
