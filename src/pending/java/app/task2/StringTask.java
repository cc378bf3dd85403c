package app.task2;

import com.reyun.solar.engine.SolarEngineManager;

public final class StringTask implements Runnable {
    public final int kind;
    public final String text;

    public StringTask(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final void run() {
        // Kind 0 and every other value call different manager methods with the same text.
        // Left: SolarEngineManager.q/y (minified SDK tasks taking one string) are in no stub, and what they do can't be told from here; no app file uses this task.
        switch (this.kind) {
            case 0:
                SolarEngineManager.q(this.text);
                return;
            default:
                SolarEngineManager.y(this.text);
                return;
        }
    }
}
