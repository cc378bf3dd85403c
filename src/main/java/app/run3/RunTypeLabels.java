/*
 * Returns a short label for each run type: TRAINING maps to plan, and the others map to their
 * lower-case names.
 */
package app.run3;

import kotlin.NoWhenBranchMatchedException;

public final class RunTypeLabels {
    public static final String label(RunType runType) {
        // Cases follow RunType's declaration order, so reordering the constants would change the
        // labels.
        switch (runType.ordinal()) {
            case 0:
                return "free";
            case 1:
                return "plan";
            case 2:
                return "distance";
            case 3:
                return "duration";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
