/*
 * A click listener that ignores the clicked view and runs the Runnable given at construction on
 * every click.
 */
package toolbar;

import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final Runnable action;

    public ActivityClickListener(Runnable task) {
        this.action = task;
    }

    @Override
    public final void onClick(View view) {
        this.action.run();
    }
}
