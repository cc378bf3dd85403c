/*
 * Four-argument Kotlin callback whose behaviour is chosen by kind. Kind 0 treats target as the
 * chat fragment, sends a message through its view model and returns TRUE. Any other kind treats
 * target as a group id and opens the training-day detail page through the router. That route
 * carries a cached plan key when a TrainingDay is passed, and the plan and day ids when it is not.
 */
package app.chat.support;

import app.compose.utils.LocalPlanCache;
import app.log.AppLog;
import app.plan.TrainingDay;
import app.router2.FlooRouter;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import java.util.UUID;

public final class ContextActionHandler implements Function4 {
    public final int kind;
    public final Object target;

    public ContextActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        switch (this.kind) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment) this.target;
                // Arguments arrive untyped, so a value of the wrong type fails here with a
                // ClassCastException.
                String groupId = (String) first;
                String flowRN = (String) second;
                String timestamp = (String) third;
                Function1 callback = (Function1) fourth;
                ChatFragment.Companion launcher = ChatFragment.Companion;
                // The third argument fills both timestamp slots of sendMessage, and the return
                // value is TRUE whatever the send does.
                chatFragment.getViewModel().sendMessage(groupId, timestamp, timestamp, flowRN, false, null, null, callback);
                return Boolean.TRUE;
            }
            default: {
                String groupId = (String) this.target;
                String dayId = (String) first;
                String noteId = (String) second;
                String atStartOfWeek = (String) third;
                TrainingDay trainingDay = (TrainingDay) fourth;
                // With a day object the route carries local_plan_id and no day_id; without one it
                // carries day_id from the third argument instead.
                if (trainingDay != null) {
                    // Cache the locally created plan and pass its key to the detail page.
                    String key = UUID.randomUUID().toString();
                    LocalPlanCache.plans.put(key, trainingDay);
                    AppLog.logDebug("TrainingPlanOverviewFragment", "onDayClick(create): " + dayId + "，本地缓存跳转 day_detail, key=" + key);
                    FlooRouter.build("sigma://rn/snitch-rn/training-day-detail").withString("local_plan_id", key).withString("date", dayId).withString("plan_id", noteId).withString("group_id", groupId).withString("page_from", "training_plan_calendar").navigate(false);
                } else {
                    AppLog.logDebug("TrainingPlanOverviewFragment", "onDayClick: " + dayId + ", planId=" + noteId + ", dayId=" + atStartOfWeek + "，跳转 day_detail");
                    FlooRouter.build("sigma://rn/snitch-rn/training-day-detail").withString("date", dayId).withString("plan_id", noteId).withString("day_id", atStartOfWeek).withString("group_id", groupId).withString("page_from", "training_plan_calendar").navigate(false);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
