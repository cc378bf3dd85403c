/*
 * Click listener whose type chooses the destination. Type 0 tracks a click on the running setting
 * entrance and routes to the voice settings page. Any other type routes to the permission settings
 * page without tracking. Both routes go through FlooRouter with navigate(false).
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

import com.dorbevo.sigma.setting.SystemSettingActivity;

import java.util.Set;

import app.lambdas.MultiStateLambda;
import kotlin.reflect.KProperty;
import app.router2.FlooRouter;
import app.speech.EventTracker;

public final class SettingEntranceClickListener implements View.OnClickListener {
    /**
     * 0 selects the tracked voice-settings entry, and every other value opens permission settings.
     */
    public final int type;

    public SettingEntranceClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                EventTracker tracker = EventTracker.instance;
                EventTracker.trackClick(tracker, "running__running__setting_entrance",
                        new MultiStateLambda(com.bellanor.google.protobuf.u_2.b, 2, 4));
                Set<String> schemes = FlooRouter.INSTANCE.getRESERVED_KEYS();
                // Tracking happens before navigation, so the click is recorded even if the route
                // does not resolve.
                FlooRouter.INSTANCE.build("sigma://run/voice/settings").navigate(false);
                break;
            }
            default: {
                SystemSettingActivity.Companion companion = SystemSettingActivity.Companion;
                Set<String> schemes = FlooRouter.INSTANCE.getRESERVED_KEYS();
                FlooRouter.INSTANCE.build("sigma://setting/permission").navigate(false);
                break;
            }
        }
    }
}
