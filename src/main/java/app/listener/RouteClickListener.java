/*
 * View click listener whose type picks one of five branches: two only read a singleton or
 * companion, two navigate through FlooRouter to in-app routes, and the last starts an activity
 * from the application context.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.lambdas.MultiStateLambda;
import app.router2.FlooRouter;
import app.speech.EventTracker;
import app.dsl.runner.CanvasDebugHelper;

import com.dorbevo.sigma.chat.dialog.BlurInfoDialogFragment;
import com.dorbevo.sigma.run.fragment.CollapseInstrumentationFragment;
import com.dorbevo.sigma.setting.SystemSettingActivity;
import com.bellanor.google.protobuf.u_2;
import com.lorvodex.smarttracking.config.TrackLogLevelActivity;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.Set;

import kotlin.reflect.KProperty;

public final class RouteClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 pick fixed branches; every other value, negative ones included, takes the
     * default branch.
     */
    public final int type;

    public RouteClickListener(int i) {
        this.type = i;
    }

    /**
     * Runs the click action selected by type: opens the voice or language settings route,
     * or starts the track log level screen.
     */
    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                Object defaultFlag = BlurInfoDialogFragment.Companion;
                return;
            case 1:
                EventTracker eventTracker = EventTracker.instance;
                String str = u_2.b;
                // The click is tracked before navigating, using the u_2.b string and the fixed
                // arguments 1 and 4 for MultiStateLambda.
                EventTracker.trackClick(eventTracker, "running__running__setting_entrance", new MultiStateLambda(str, 1, 4));
                Set<String> keys = FlooRouter.INSTANCE.getRESERVED_KEYS();
                FlooRouter.INSTANCE.build("sigma://run/voice/settings").navigate(false);
                return;
            case 2:
                Object i = SystemSettingActivity.Companion;
                Set<String> reservedKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
                // The query percent-encodes '#', so the screen gets background colour #0E0E11 and
                // a transparent status bar; no click event is tracked for this branch.
                FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/language-settings?custom_backgroundColor=%230E0E11&statusbar_transparent=true").navigate(false);
                return;
            case 3:
                CanvasDebugHelper canvasDebugHelper = CanvasDebugHelper.INSTANCE;
                return;
            default:
                // The default branch reaches the application through XYUtilsCenter rather than the
                // clicked view's context.
                Context application = XYUtilsCenter.getApplication();
                // When no application context is available, the click does nothing.
                if (application != null) {
                    Intent intent = new Intent(application, TrackLogLevelActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                    // from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                    return;
                }
                return;
        }
    }
}
