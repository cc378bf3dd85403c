/*
 * Runnable that passes its stored value and name, in that order, to SolarEngineManager.i when run.
 */
package app.task2;

import com.reyun.solar.engine.SolarEngineManager;

public final class ReportTask implements Runnable {
    public final String name;
    public final float value;

    public ReportTask(String str, float f) {
        this.name = str;
        this.value = f;
    }

    @Override
    public final void run() {
        String str = this.name;
        SolarEngineManager.i(this.value, str);
    }
}
