/*
 * Menu action that starts text selection on an AI message bubble by replaying a long press at the
 * stored press point; its arguments are ignored and it returns TRUE.
 */
package app.actions;

import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;

import kotlin.jvm.functions.Function2;

public final class SelectTextAction implements Function2 {
    public final AiMessageItemBinder.ViewHolder holder;
    /**
     * The coordinates are fixed at menu build time, so they match the bubble's layout as it was
     * then.
     */
    public final float x;
    public final float y;

    @Override
    public final Object invoke(Object o, Object o1) {
        holder.binding.selectionLayout.onLongPressAt(x, y);
        return Boolean.TRUE;
    }

    public SelectTextAction(AiMessageItemBinder.ViewHolder holder, float x, float y) {
        this.holder = holder;
        this.x = x;
        this.y = y;
    }
}
