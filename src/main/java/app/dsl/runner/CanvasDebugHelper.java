package app.dsl.runner;

import app.template.TemplatePackageSource;
import com.lorvodex.android.sellavel.SellaVel;

import java.util.HashMap;
import java.util.Map;

public final class CanvasDebugHelper {
    public static final CanvasDebugHelper INSTANCE = new CanvasDebugHelper();

    /** Templates whose rendering failed since the last reset, by name, with the failing version. */
    private static final Map<String, String> errorStates = new HashMap<>();

    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Touches SellaVel through its companion's getInstance() (which warns if SellaVel is not installed yet).
     */
    public static void reset() {
        SellaVel.Companion.getInstance();
        synchronized (errorStates) {
            errorStates.clear();
        }
    }

    /** Marks the template as failed to render, so the debugger can show its error state. */
    public static void notifyErrorState(TemplatePackageSource renderConfig) {
        if (renderConfig == null) {
            return;
        }
        synchronized (errorStates) {
            errorStates.put(renderConfig.getName(), renderConfig.getVersion());
        }
    }
}
