/*
 * Caps and floors the width of table cells before the normal table measure runs. On each measure
 * pass it walks every TableRow child and gives each cell a minimum width. It then measures the
 * cell with no constraints to learn its natural width, and if that exceeds the cap it writes the
 * cap into the cell's TableRow.LayoutParams. TableLayout then measures as usual with those params
 * in place.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

public final class ConstrainedTableLayout extends TableLayout {
    /**
     * Both bounds are converted from dp using the system display metrics, not the view's own
     * context: on a density-2.0 screen 40dp is 80 px and 200dp is 400 px.
     */
    public final int minWidth = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 40, android.content.res.Resources.getSystem().getDisplayMetrics());
    public final int maxWidth = (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 200, android.content.res.Resources.getSystem().getDisplayMetrics());

    public ConstrainedTableLayout(Context context) {
        this(context, null);
    }

    public ConstrainedTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 遍历所有子 View，设置宽度限制
        int childCount= this.getChildCount();
        // Children that are not TableRow are skipped and keep their own sizes.
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child instanceof TableRow) {
                TableRow row = (TableRow) child;
                int cellCount = row.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = row.getChildAt(j);
                    if (cell != null) {
                        cell.setMinimumWidth(minWidth);
                        // 在测量之前设置maxWidth
                        ViewGroup.LayoutParams params = cell.getLayoutParams();
                        if (params instanceof TableRow.LayoutParams) {
                            params = (TableRow.LayoutParams) params;
                            if (params != null) {
                                // 测量 cell 以获取它期望的大小，但不进行布局
                                cell.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                                int cellWidth = cell.getMeasuredWidth(); // 获取测量"宽度"
                                // Only cells wider than the cap are changed; narrower cells keep
                                // whatever width their params already had, so a 150 px cell under
                                // a 400 px cap is left alone.
                                if (cellWidth > maxWidth) {
                                    // 如果"宽度"超过限制，更新 LayoutParams
                                    ((TableRow.LayoutParams) params).width = maxWidth;
                                    // The new params are applied before the super.onMeasure call
                                    // at the end, so the table's own measurement already sees the
                                    // capped width.
                                    cell.setLayoutParams(params);
                                }
                            }

                        }

                    }
                }
            }
        }

        // 继续正常的测量和布局过程
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
