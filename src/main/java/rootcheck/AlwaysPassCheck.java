/*
 * A root check whose isRooted returns true on every call.
 */
package rootcheck;

import rootcheck.api.RootCheck;

public final class AlwaysPassCheck implements RootCheck {
    @Override
    public boolean isRooted() {
        return true;
    }
}
