/*
 * Fallback that lands on Profile, tagged DEFAULT, for any launch type except NEW_INTENT, where it
 * returns null; a null launch type also yields Profile.
 */
package app.tab;

public final class DefaultStrategy implements LandingStrategy {
    @Override
    public final String getName() {
        return "Default";
    }

    @Override
    public final TabDecision decide(TabLandingContext context) {
        StartType startType = context.getLaunchType();
        if (startType == StartType.NEW_INTENT) {
            return null;
        }
        return new TabDecision(Tab.Profile, DecisionSource.DEFAULT);
    }
}
