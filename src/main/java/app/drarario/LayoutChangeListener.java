/*
 * Layout change listener that, when a view's top edge moves, posts a TaskRunnable built with mode
 * 9, the stored action and the LordeVioSheetCoordinator to that view's message queue.
 */
package app.drarario;

import android.view.View;

import kotlin.jvm.functions.Function0;
import app.tasks2.TaskRunnable;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
  public final Function0<Boolean> action;
  public final LordeVioSheetCoordinator host;

  public LayoutChangeListener(Function0<Boolean> actionLambda, LordeVioSheetCoordinator lordeVioSheetCoordinator) {
    this.action = actionLambda;
    this.host = lordeVioSheetCoordinator;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    Function0<Boolean> function0 = this.action;
    LordeVioSheetCoordinator lordeVioSheetCoordinator = this.host;
    // Only react when the top edge of the view has moved.
    if (top != oldTop) {
      // Posting defers the work until after the current layout pass, so it does not run inside the
      // onLayoutChange callback.
      view.post(new TaskRunnable(9, function0, lordeVioSheetCoordinator));
    }
  }
}
