/*
 * A click listener that runs the Runnable given at construction on each click; the clicked view is
 * not used.
 */
package toolbar;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final Runnable action;

    public RunnableClickListener(Runnable task) {
        this.action = task;
    }

    @Override
    public final void onClick(View view) {
        this.action.run();
    }
}
