/*
 * Contract for applying a view's inflation attributes to that view.
 */
package app.ui.attr;

import android.util.AttributeSet;
import android.view.View;

public interface ViewAttrApplier {
    void applyAttributes(View view, AttributeSet attributeSet);
}
