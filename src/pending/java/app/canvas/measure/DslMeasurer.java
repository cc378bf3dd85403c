package app.canvas.measure;

import android.view.View;

import com.facebook.imagepipeline.cache.o_2;
import com.lorvodex.android.sellavel.kitt.component.DslComponent;
import com.lorvodex.android.sellavel.kitt.component.flexlayout.DslFlexLayoutComponent;

import s8.l;
import s8.m;

/**
 * Yoga measure callback that lets a DslComponent size itself.
 */
public final class DslMeasurer implements l {
    @Override
    public final long measure(com.facebook.yoga.a_2 node, float width, m widthMode, float height, m heightMode) {
        Object data = node.f();
        DslComponent dslComponent = data instanceof DslComponent ? (DslComponent) data : null;
        // Nodes without a DslComponent, and flex containers, measure as zero.
        if (dslComponent == null || (dslComponent instanceof DslFlexLayoutComponent)) {
            return o_2.z(0, 0);
        }
        // Yoga sizes arrive scaled by 1000, so 360000 becomes a 360 px spec. Modes map to AT_MOST,
        // EXACTLY or UNSPECIFIED.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) width / 1000, widthMode == m.AT_MOST ? Integer.MIN_VALUE : widthMode == m.EXACTLY ? 1073741824 : 0);
        int heightValue = (int) height;
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(heightValue / 1000, heightMode == m.AT_MOST ? Integer.MIN_VALUE : heightMode == m.EXACTLY ? 1073741824 : 0);
        dslComponent.measure(makeMeasureSpec, makeMeasureSpec2);
        // Results are scaled back up: 360 px measured returns 360000.
        return o_2.z(dslComponent.getMeasuredWidth() * 1000, dslComponent.getMeasuredHeight() * 1000);
    }
}
