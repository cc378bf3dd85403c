package toolbar;

import android.view.View;

import androidx.activity.i_2;

/**
 * Runs the given task on every click and ignores the view argument.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final Runnable action;

    public ActivityClickListener(i_2 task) {
        this.action = task;
    }

    @Override
    public final void onClick(View view) {
        this.action.run();
    }
}
