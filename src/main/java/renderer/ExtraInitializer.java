package renderer;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * Creates, on first use, the renderer's store of per-node state kept across re-renders (a fold
 * layout keeps its status under "&lt;nodeId&gt;_status").
 */
public final class ExtraInitializer implements Function0<HashMap<String, Object>> {
    public static final ExtraInitializer INSTANCE = new ExtraInitializer();

    private ExtraInitializer() {
    }

    @Override
    public HashMap<String, Object> invoke() {
        return new HashMap<>();
    }
}
