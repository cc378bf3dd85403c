/*
 * Holds the landing strategies and the refreshables; the constructor keeps the caller's own lists,
 * narrowed by unchecked casts, so later changes to those lists show here.
 */
package app.tab;

import java.util.List;

public final class LandingConfig {
    public final List<LandingStrategy> landingStrategies;
    public final List<Refreshable> refreshables;

    public LandingConfig(List<? extends LandingStrategy> landingStrategies, List<? extends Refreshable> refreshables) {
        this.landingStrategies = (List<LandingStrategy>) landingStrategies;
        this.refreshables = (List<Refreshable>) refreshables;
    }
}
