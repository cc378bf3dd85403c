/*
 * Runnable that hands its SEAppStartPlayModel to one of two static calls chosen by kind: kind 0
 * goes to SolarEngineManager.N, and every other kind goes to SolarEngineSDKAdapter.a. The
 * constructor takes the model before the kind.
 */
package app.task2;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppStartPlayModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class AppStartPlayTask implements Runnable {
    public final int kind;
    public final SEAppStartPlayModel model;

    public AppStartPlayTask(SEAppStartPlayModel sEAppStartPlayModel, int i) {
        this.kind = i;
        this.model = sEAppStartPlayModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SolarEngineManager.N(this.model);
                return;
            default:
                SolarEngineSDKAdapter.a(this.model);
                return;
        }
    }
}
