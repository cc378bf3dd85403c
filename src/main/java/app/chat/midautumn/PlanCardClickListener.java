/*
 * Handles a tap on a plan card. A selectable card shows its loading border and status once, and
 * the selection callback is then called with the card's plan.
 */
package app.chat.midautumn;

import android.view.View;

import app.chart.model.ProcessState;
import app.chart.model.TPlanCandidate;


import com.dorbevo.sigma.chat.view.PlanCardItemView;

import kotlin.jvm.functions.Function1;

public final class PlanCardClickListener implements View.OnClickListener {

    public final ProcessState status;
    public final PlanCardItemView cardView;
    public final Function1 onSelect;
    public final TPlanCandidate plan;

    public PlanCardClickListener(ProcessState status, PlanCardItemView cardView, Function1 onSelect, TPlanCandidate plan) {
        this.status = status;
        this.cardView = cardView;
        this.onSelect = onSelect;
        this.plan = plan;
    }

    @Override
    public final void onClick(View view) {
        ProcessState status = this.status;
        PlanCardItemView cardView = this.cardView;
        Function1 onSelect = this.onSelect;
        TPlanCandidate plan = this.plan;
        // Six states are not clickable (selected, pending start, in progress, completed, ended
        // incomplete and deprecated); any other status is.
        boolean clickable = !(status == ProcessState.SELECTED
                || status == ProcessState.PENDING_START
                || status == ProcessState.IN_PROGRESS
                || status == ProcessState.COMPLETED
                || status == ProcessState.ENDED_INCOMPLETED
                || status == ProcessState.DEPRECATED);
        // The loading flag makes repeat taps skip the visual update.
        if (clickable && !cardView.loading) {
            cardView.loading = true;
            cardView.updateBorder(null);
            cardView.updateStatus(status);
        }
        // onSelect runs on every tap, including non-clickable states and taps made while loading.
        onSelect.invoke(plan);
    }
}
