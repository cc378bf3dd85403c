/*
 * Yoga measure callback that measures a node's leaf DSL component as an Android view, dividing
 * Yoga sizes by 1000 to get pixels and multiplying the results back.
 */
package app.canvas.measure;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.kitt.component.flexlayout.DslFlexLayoutComponent;

public final class DslMeasurer implements YogaMeasureFunction {
    @Override
    public final long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        Object data = node.getData();
        DslComponent dslComponent = data instanceof DslComponent ? (DslComponent) data : null;
        // No component, or a flex-layout container, measures as zero.
        if (dslComponent == null || (dslComponent instanceof DslFlexLayoutComponent)) {
            return YogaMeasureOutput.make(0, 0);
        }
        // AT_MOST and EXACTLY map to the matching MeasureSpec modes, anything else to UNSPECIFIED;
        // the cast comes before the division, so a width of 350999.5 truncates to 350 px.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width / 1000, widthMode == YogaMeasureMode.AT_MOST ? Integer.MIN_VALUE : widthMode == YogaMeasureMode.EXACTLY ? 1073741824 : 0);
        int heightValue = (int) height;
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(heightValue / 1000, heightMode == YogaMeasureMode.AT_MOST ? Integer.MIN_VALUE : heightMode == YogaMeasureMode.EXACTLY ? 1073741824 : 0);
        dslComponent.measure(makeMeasureSpec, makeMeasureSpec2);
        // A measured 120 px returns as 120000.
        return YogaMeasureOutput.make(dslComponent.getMeasuredWidth() * 1000, dslComponent.getMeasuredHeight() * 1000);
    }
}
