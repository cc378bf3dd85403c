package app.task2;

import com.reyun.solar.engine.SolarEngineManager;
import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

import org.json.JSONObject;

public final class JsonTask implements Runnable {
    public final int kind;
    public final JSONObject payload;

    /**
     * The kind comes before the payload here, the reverse of the other tasks in this package.
     */
    public JsonTask(int i, JSONObject jSONObject) {
        this.kind = i;
        this.payload = jSONObject;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // SolarEngine's obfuscated j(JSONObject) task: no known target in the SDK stand-in (what it does with the payload is not shown).
                SolarEngineManager.j(this.payload);
                return;
            // Any nonzero kind only reads INSTANCE, initializing the preview manager class; the
            // payload is not used.
            default:
                DslPreviewDebugManager dslPreviewDebugManager = DslPreviewDebugManager.INSTANCE;
                return;
        }
    }
}
