/*
 * A root check that reports true on every call, without probing anything.
 */
package rootcheck;

import rootcheck.api.RootCheck;

public final class ConstantTrueCheck implements RootCheck {
    @Override
    public final boolean isRooted() {
        return true;
    }
}
