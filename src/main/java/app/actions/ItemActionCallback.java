/*
 * Passes three String arguments on unchanged as a BindNoteRequested event, in the order day id,
 * note, callback, and returns Unit.
 */
package app.actions;

import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ItemActionCallback implements Function3 {
    public final AiMessageItemBinder.ViewHolder holder;

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        // A non-String argument throws ClassCastException, while null arguments pass into the
        // event as they are.
        String dayId = (String) o;
        String note = (String) o1;
        String callback = (String) o2;
        holder.onAction.invoke(
                new com.dorbevo.sigma.chat.binder.ChatEvent.BindNoteRequested(dayId, note, callback)
        );
        return Unit.INSTANCE;
    }

    public ItemActionCallback(AiMessageItemBinder.ViewHolder holder) {
        this.holder = holder;
    }
}
