/*
 * Two-argument callback with two behaviours, chosen by kind. Kind 0 turns a text argument into a
 * ReferMessage event for a user message holder and pairs it with the stored state item. Any other
 * kind builds a Plan block event from a candidate and an index, adds the stored cid, and passes it
 * to the rich content view.
 */
package app.actions;

import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;
import com.dorbevo.sigma.chat.view.RichContentBlockView;

import chat.StateMessageItem;

import app.chart.model.TPlanCandidate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BindingCallback implements Function2 {
    /**
     * extra carries data fixed at construction: the StateMessageItem for kind 0 and the cid String
     * for other kinds.
     */
    public BindingCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Object extra = this.extra;
        Object target = this.target;
        switch (kind) {
            case 0: {
                UserMessageItemBinder.ViewHolder holder = (UserMessageItemBinder.ViewHolder) target;
                StateMessageItem item = (StateMessageItem) extra;
                // Only the first argument is read in this branch; o2 is ignored.
                String text = (String) o;
                holder.onAction.invoke(new ItemEvent.ReferMessage(item, text));
                // This branch returns Boolean.TRUE while the other returns Unit.INSTANCE, so each
                // kind must go to a caller that expects that result type.
                return Boolean.TRUE;
            }
            default: {
                RichContentBlockView view = (RichContentBlockView) target;
                String cid = (String) extra;
                TPlanCandidate candidate = (TPlanCandidate) o;
                // Unboxing means a null index throws NullPointerException.
                int idx = (Integer) o2;
                view.onBlockClick(new RichContentBlockView.BlockEvent.Plan(candidate, idx, cid));
                return Unit.INSTANCE;
            }
        }
    }

    public final int kind;

    public final Object target;

    public final Object extra;
}
