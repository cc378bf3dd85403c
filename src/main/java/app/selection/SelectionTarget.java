/*
 * Describes one text view taking part in a selection: the view, its bounds, line height and index.
 * Width and height come from an override when one is set, otherwise from a Kotlin lazy that
 * computes the value on first read and then reuses it.
 */
package app.selection;

import android.graphics.RectF;
import android.widget.TextView;

import app.download8.SwitchInvoker;
import app.ui.dispatch.ActionLambda;

import java.util.List;


/**
 * 选择目标信息
 *
 * @property textView 目标TextView
 * @property bounds 位置矩形
 * @property lineHeight 行高
 * @property overrideWidth 可选的宽度覆盖值，如果设置则优先使用，否则使用延迟计算的值
 * @property overrideHeight 可选的高度覆盖值，如果设置则优先使用，否则使用延迟计算的值
 */
public final class SelectionTarget {
    public final TextView textView;
    public final RectF bounds;
    public final float lineHeight;
    public final Float overrideWidth;
    
    /**
     * 可选的高度覆盖值
     * 如果设置了此值，getHeight()将始终返回此值
     */
    public final Float overrideHeight;

    public final int index;

    public final kotlin.Lazy heightLazy;

    public final List<Object> textModel;

    public final kotlin.Lazy widthLazy;

    /**
     * This constructor always leaves both overrides null and textModel empty, so getWidth and
     * getHeight always fall through to the lazies.
     */
    public SelectionTarget(TextView textView, RectF bounds, float lineHeight, int index) {
        kotlin.collections.EmptyList emptyList = kotlin.collections.EmptyList.INSTANCE;
        this.textView = textView;
        this.bounds = bounds;
        this.lineHeight = lineHeight;
        this.overrideWidth = null;
        this.overrideHeight = null;
        this.index = index;
        this.textModel = emptyList;
        ActionLambda widthAction = new ActionLambda(this, 23);
        // kotlin.LazyKt.lazy uses the synchronized mode, so the value is computed once even if
        // several threads read it at the same time.
        this.widthLazy = kotlin.LazyKt.lazy(widthAction);
        SwitchInvoker heightSwitch = new SwitchInvoker(this, 19);
        this.heightLazy = kotlin.LazyKt.lazy(heightSwitch);
    }

    public final float getWidth() {
        Float f = this.overrideWidth;
        if (f != null) {
            return f.floatValue();
        }
        // The lazy's value must be a Number; anything else throws ClassCastException here.
        return ((Number) this.widthLazy.getValue()).floatValue();
    }

    public final float getHeight() {
        Float f = this.overrideHeight;
        if (f != null) {
            return f.floatValue();
        }
        return ((Number) this.heightLazy.getValue()).floatValue();
    }
}
