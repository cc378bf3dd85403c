/*
 * Handles a tap on a single plan card. A selectable card shows its loading border and status once,
 * and then the selection callback receives the plan.
 */
package app.chat.midautumn;

import android.view.View;

import app.chart.model.ProcessState;
import app.chart.model.TPlanCandidate;

import com.dorbevo.sigma.chat.view.SinglePlanCardView;


import kotlin.jvm.functions.Function1;

public final class SinglePlanCardClickListener implements View.OnClickListener {

    public final ProcessState status;
    public final SinglePlanCardView cardView;
    public final Function1 onSelect;
    public final TPlanCandidate plan;

    public SinglePlanCardClickListener(ProcessState status, SinglePlanCardView cardView, Function1 onSelect, TPlanCandidate plan) {
        this.status = status;
        this.cardView = cardView;
        this.onSelect = onSelect;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        ProcessState status = this.status;
        SinglePlanCardView cardView = this.cardView;
        Function1 onSelect = this.onSelect;
        TPlanCandidate plan = this.plan;
        // Clickable unless the status is SELECTED, PENDING_START, IN_PROGRESS, COMPLETED,
        // ENDED_INCOMPLETED or DEPRECATED.
        boolean clickable = !(status == ProcessState.SELECTED
                || status == ProcessState.PENDING_START
                || status == ProcessState.IN_PROGRESS
                || status == ProcessState.COMPLETED
                || status == ProcessState.ENDED_INCOMPLETED
                || status == ProcessState.DEPRECATED);
        // The loading check stops a second tap from repeating the border and status update.
        if (clickable && !cardView.loading) {
            cardView.loading = true;
            cardView.updateBorder(null);
            cardView.updateStatus(status);
        }
        // onSelect is called on every tap, whether or not the card was clickable or already
        // loading.
        onSelect.invoke(plan);
    }
}
