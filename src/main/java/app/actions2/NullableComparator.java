/*
 * Comparator whose mode picks the ordering: mode 0 orders bridge handlers by nullness only, and
 * any other mode compares Double values numerically.
 */
package app.actions2;

import app.bridge8.BaseBridgeHandler;

import java.util.Comparator;

public final class NullableComparator implements Comparator {
    public final int mode;

    @Override
    public final int compare(Object obj0, Object obj1) {
        switch (mode) {
            case 0: {
                BaseBridgeHandler bridgeHandler0 = (BaseBridgeHandler) obj0;
                BaseBridgeHandler bridgeHandler1 = (BaseBridgeHandler) obj1;
                // A null first argument sorts before the second; two non-null handlers compare
                // equal, so a stable sort keeps their order.
                return bridgeHandler0 == null ? -1 : bridgeHandler1 == null ? 1 : 0;
            }
            default: {
                Double first = (Double) obj0;
                Double second = (Double) obj1;
                return Double.compare(first, second);
            }
        }
    }

    public NullableComparator(int mode) {
        this.mode = mode;
    }
}
