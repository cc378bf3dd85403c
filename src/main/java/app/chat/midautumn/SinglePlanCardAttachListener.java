/*
 * One-shot attach listener for a single plan card. The first attach unregisters the listener and
 * passes the plan candidate to the dispatcher, and a detach only unregisters it.
 */
package app.chat.midautumn;

import android.view.View;

import app.callbacks.BroadcastController;
import app.chart.model.TPlanCandidate;
import com.dorbevo.sigma.chat.view.SinglePlanCardView;
import kotlin.jvm.functions.Function1;

public final class SinglePlanCardAttachListener implements android.view.View.OnAttachStateChangeListener {
    public final SinglePlanCardView view;
    public final Function1<Object, Object> onAttached;
    public final TPlanCandidate item;


    /**
     * The dispatcher is stored as a Function1 of Object to Object, and onViewAttachedToWindow
     * ignores its return value.
     */
    public SinglePlanCardAttachListener(SinglePlanCardView view, BroadcastController callbackDispatcher, TPlanCandidate item) {
        this.view = view;
        this.onAttached = callbackDispatcher;
        this.item = item;
    }


    public final void onViewAttachedToWindow(View v) {
        this.view.removeOnAttachStateChangeListener(this);
        this.onAttached.invoke(this.item);
    }

    public final void onViewDetachedFromWindow(View v) {
        this.view.removeOnAttachStateChangeListener(this);
    }
}
