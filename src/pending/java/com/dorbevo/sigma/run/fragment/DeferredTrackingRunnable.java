/*
 * Runnable that forwards two strings, $ruleId and $state, to one of two calls picked by
 * $r8$classId: 0 registers them with ActionRegistry.INSTANCE, and any other value passes them to
 * SolarEngineManager.K.
 */
package com.dorbevo.sigma.run.fragment;

import analytics.events.ActionRegistry;

import com.reyun.solar.engine.SolarEngineManager;

// Left out: ActionRegistry.register now takes (key, owner, action), and SolarEngineManager.K (minified) has no known target.
public final class DeferredTrackingRunnable implements Runnable {
    public final int $r8$classId;
    public final String $ruleId;
    public final String $state;

    /**
     * Arguments come in the order rule id, state, then case id.
     */
    public DeferredTrackingRunnable(String str, String str2, int i) {
        this.$r8$classId = i;
        this.$ruleId = str;
        this.$state = str2;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                ActionRegistry.INSTANCE.register(this.$ruleId, this.$state);
                break;
            default:
                SolarEngineManager.K(this.$ruleId, this.$state);
                break;
        }
    }
}
