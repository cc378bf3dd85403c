/*
 * Records, for each gesture handler, lists of other handler ids under waitFor,
 * simultaneousHandlers and blocksHandlers. configure reads these arrays from a config, stores each
 * under the handler's d value, and stores this policy into handler.C. Each query then scans the
 * first handler's array for the second handler's d. Relations are one-way: only the first
 * argument's own entry is consulted.
 */
package gesture;

import android.util.SparseArray;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.swmansion.gesturehandler.core.GestureHandler;

import ui.gesture.ExclusiveGestureHandler;
import ui.gesture.GestureInteractionPolicy;

// Stays out: react-native-gesture-handler's interaction policy and ExclusiveGestureHandler and GestureHandler's minified members have no stand-in; nothing builds this class.
public final class GestureRelations implements GestureInteractionPolicy {
    public final SparseArray<int[]> waitForMap = new SparseArray<>();
    public final SparseArray<int[]> simultaneousMap = new SparseArray<>();
    public final SparseArray<int[]> blocksMap = new SparseArray<>();

    @Override
    public boolean isWaitingFor(GestureHandler<?> handler, GestureHandler<?> otherHandler) {
        // `handler` should wait for `otherHandler`
        int[] waitFor = waitForMap.get(handler.d);
        if (waitFor == null) {
            return false;
        }

        // Linear scan: after a handler with d 1 is configured with waitFor [2], isWaitingFor(it,
        // handler with d 2) is true, while the reverse stays false unless that handler lists 1.
        for (int id : waitFor) {
            if (id == otherHandler.d) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isBlockedBy(GestureHandler<?> handler, GestureHandler<?> otherHandler) {
        int[] blocks = blocksMap.get(handler.d);
        if (blocks == null) {
            return false;
        }

        for (int id : blocks) {
            if (id == otherHandler.d) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSimultaneousWith(GestureHandler<?> handler, GestureHandler<?> otherHandler) {
        int[] simultaneous = simultaneousMap.get(handler.d);
        if (simultaneous == null) {
            return false;
        }

        for (int id : simultaneous) {
            if (id == otherHandler.d) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isExclusive(GestureHandler h) {
        // True only for an ExclusiveGestureHandler whose exclusive flag is set; any other handler
        // is treated as non-exclusive.
        return h instanceof ExclusiveGestureHandler && ((ExclusiveGestureHandler) h).exclusive;
    }

    /**
     * Copies each element of the named array with getInt, keeping order and duplicates; configure
     * checks hasKey before calling.
     */
    public static int[] readIntArray(ReadableMap config, String key) {
        ReadableArray readableArray = config.getArray(key);
        int[] ret = new int[readableArray.size()];
        for (int i = 0, size = ret.length; i < size; i++) {
            ret[i] = readableArray.getInt(i);
        }

        return ret;
    }

    public void configure(GestureHandler<?> handler, ReadableMap config) {
        handler.C = this;
        // Each key present replaces the handler's earlier list, while a missing key keeps whatever
        // an earlier configure stored for that relation.
        if (config.hasKey("waitFor")) {
            int[] waitFor = readIntArray(config, "waitFor");
            waitForMap.put(handler.d, waitFor);
        }

        if (config.hasKey("simultaneousHandlers")) {
            int[] simultaneousWith = readIntArray(config, "simultaneousHandlers");
            simultaneousMap.put(handler.d, simultaneousWith);
        }

        if (config.hasKey("blocksHandlers")) {
            int[] blocks = readIntArray(config, "blocksHandlers");
            blocksMap.put(handler.d, blocks);
        }
    }
}
