/*
 * Runnable that hands its SEAppEndPlayModel to one of two static calls chosen by kind: kind 0 goes
 * to SolarEngineManager.P, and every other kind goes to SolarEngineSDKAdapter.c. The constructor
 * takes the model before the kind.
 */
package app.task2;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppEndPlayModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;

public final class AppEndPlayTask implements Runnable {
    public final int kind;
    public final SEAppEndPlayModel model;

    public AppEndPlayTask(SEAppEndPlayModel sEAppEndPlayModel, int i) {
        this.kind = i;
        this.model = sEAppEndPlayModel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SolarEngineManager.P(this.model);
                return;
            default:
                SolarEngineSDKAdapter.c(this.model);
                return;
        }
    }
}
