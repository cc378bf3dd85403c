/*
 * Opens the training-plan detail page for the group id fixed at construction when a progress entry
 * is clicked. It first logs the clicked id, the difficulty and the calendar mode.
 */
package feature.training;

import app.log.AppLog;

import kotlin.jvm.functions.Function2;
import app.router2.FlooRouter;

import kotlin.Unit;


public final class PlanProgressClickHandler implements Function2 {
  public final int calendarMode;
  public final String goalGroupId;

  @Override // kotlin.jvm.functions.Function2
  public final Object invoke(Object first, Object second) {
    String clickedGroupId = (String) first;
    // Unboxing requires second to be a non-null Integer.
    int difficulty = (Integer) second;
    StringBuilder message = new StringBuilder("onProgressClick，跳转 detail goalGroupId=").append(clickedGroupId)
        .append(", difficulty=").append(difficulty).append(", calendarMode=");
    int calendarMode = this.calendarMode;
    AppLog.logDebug("TrainingPlanOverviewFragment", message.append(calendarMode).toString());
    // Difficulty is sent as its decimal string, so 2 becomes "2".
    FlooRouter.RouteBuilder route = FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/training-plan-detail").withString("group_id", this.goalGroupId).withString("difficulty", String.valueOf(difficulty)).withString("page_from", "training_plan_calendar");
    // Only calendar mode 0 adds mode "3"; for any other mode the route carries no mode parameter.
    if (calendarMode == 0) {
      route.withString("mode", "3");
    }
    route.navigate(false);
    return Unit.INSTANCE;
  }

  public PlanProgressClickHandler(int calendarMode, String goalGroupId) {
    this.calendarMode = calendarMode;
    this.goalGroupId = goalGroupId;
  }
}
