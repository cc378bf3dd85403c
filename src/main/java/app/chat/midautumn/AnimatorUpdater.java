/*
 * One animator update listener serves three animations, picked by kind. Kind 0 drives a shimmer
 * offset and redraws the card, kind 1 animates an item view's width, and every other kind animates
 * a layout component's bottom padding. The target is cast per kind, so kind and target type must
 * be paired correctly at construction.
 */
package app.chat.midautumn;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.dorbevo.sigma.chat.view.ShimmerCardView;
import com.dorbevo.sigma.run.view.bubble.GroupBubbleAdapter;
import com.lorvodex.android.sellavel.kitt.component.foldexpandlayout.DslCytaDexLayoutComponent;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            // Kinds 0 and 1 need a Float-valued animator and the default branch needs an Integer
            // one; any other value type fails the cast.
            case 0: {
                ShimmerCardView shimmerCardView = (ShimmerCardView) this.target;
                shimmerCardView.setShimmerOffset((Float) animation.getAnimatedValue());
                shimmerCardView.invalidate();
                return;
            }
            case 1: {
                GroupBubbleAdapter.ViewHolder viewHolder = (GroupBubbleAdapter.ViewHolder) this.target;
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                Object animatedValue = animation.getAnimatedValue();
                // The animated Float is truncated toward zero, so 120.7 becomes a width of 120
                // pixels.
                layoutParams.width = (int) ((Float) animatedValue).floatValue();
                viewHolder.itemView.setLayoutParams(layoutParams);
                viewHolder.itemView.requestLayout();
                return;
            }
            default: {
                DslCytaDexLayoutComponent component = (DslCytaDexLayoutComponent) this.target;
                Object animatedValue2 = animation.getAnimatedValue();
                component.currentPaddingBottom = ((Integer) animatedValue2).intValue();
                component.updatePadding();
                return;
            }
        }
    }

    /**
     * Arguments arrive as target then kind.
     */
    public AnimatorUpdater(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
