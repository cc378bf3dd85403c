package app.task2;

import com.reyun.solar.engine.SolarEngineManager;

public final class StringIntTask implements Runnable {
    public final int code;
    public final String text;

    public StringIntTask(String str, int i) {
        this.text = str;
        this.code = i;
    }

    @Override
    public final void run() {
        String str = this.text;
        // The code is passed before the text, the reverse of the constructor order.
        // Left: SolarEngineManager.D(int, String) (a minified SDK task) is in no stub, and what it does can't be told from here; no app file uses this task.
        SolarEngineManager.D(this.code, str);
    }
}
