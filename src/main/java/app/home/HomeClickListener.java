/*
 * Handles two kinds of click, chosen by kind: 0 navigates through FlooRouter to the voice settings
 * route, and any other value opens TrackLogLevelActivity from the application context.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.router2.FlooRouter;

import com.dorbevo.sigma.home.HomeFragment;
import com.lorvodex.smarttracking.config.TrackLogLevelActivity;
import com.lorvodex.utils.XYUtilsCenter;

import java.util.Set;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                {
                    HomeFragment.Companion companion = HomeFragment.Companion;
                    Set<String> routeKeys = FlooRouter.INSTANCE.getRESERVED_KEYS();
                    FlooRouter.build("sigma://run/voice/settings").navigate(false);
                    return;
                }
            default:
                {
                    Context application = XYUtilsCenter.getApplication();
                    // With no application available the click does nothing.
                    if (application != null) {
                        Intent intent = new Intent(application, TrackLogLevelActivity.class);
                        // The application context is not an Activity, so NEW_TASK is needed to
                        // start an activity from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        application.startActivity(intent);
                    }
                    return;
                }
        }
    }

    public HomeClickListener(int kind) {
        this.kind = kind;
    }
}
