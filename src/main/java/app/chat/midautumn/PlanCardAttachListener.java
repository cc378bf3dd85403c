/*
 * One-shot attach listener for a plan card. The first attach unregisters the listener and hands
 * the stored plan candidate to the callback, while a detach that comes first only unregisters it.
 */
package app.chat.midautumn;

import android.view.View;

import app.chart.model.TPlanCandidate;
import com.dorbevo.sigma.chat.view.PlanCardItemView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PlanCardAttachListener implements android.view.View.OnAttachStateChangeListener {
    public final PlanCardItemView view;
    public final Function1<TPlanCandidate, Unit> onAttached;
    public final TPlanCandidate item;


    public PlanCardAttachListener(PlanCardItemView view, Function1<TPlanCandidate, Unit> chatActionFunction, TPlanCandidate item) {
        this.view = view;
        this.onAttached = chatActionFunction;
        this.item = item;
    }


    public final void onViewAttachedToWindow(View v) {
        // Removal goes through the stored view, so the listener must be registered on that view.
        this.view.removeOnAttachStateChangeListener(this);
        this.onAttached.invoke(this.item);
    }

    public final void onViewDetachedFromWindow(View v) {
        this.view.removeOnAttachStateChangeListener(this);
    }
}
