/*
 * Mutable run settings: a customized flag, and remembered targets that start with both values
 * null.
 */
package app.run3;

import run.RememberedRunTargets;

public final class RunSettings {
    public boolean customized;
    public RememberedRunTargets override = new RememberedRunTargets(null, null);
}
