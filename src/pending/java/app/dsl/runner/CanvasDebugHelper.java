package app.dsl.runner;

import com.lorvodex.android.sellavel.SellaVel;

import java.util.HashMap;
import java.util.Map;

public final class CanvasDebugHelper {
    public static final CanvasDebugHelper INSTANCE = new CanvasDebugHelper();

    static {
        new HashMap<>();
        new HashMap<>();
    }

    /**
     * Only SellaVel.Debugger.reset() changes state; reading dslCache has no effect.
     */
    public static void reset() {
        Map map = SellaVel.dslCache;
        SellaVel.Debugger.reset();
    }
}
