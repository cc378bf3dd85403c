/*
 * Returns the saved tab, tagged RESTORE, when the launch is not NEW_INTENT; a NEW_INTENT launch or
 * a missing saved tab returns null.
 */
package app.tab;

public final class ProcessRestoreStrategy implements LandingStrategy {
    @Override
    public final String getName() {
        return "ProcessRestore";
    }

    @Override
    public final TabDecision decide(TabLandingContext context) {
        if (context.getLaunchType() == StartType.NEW_INTENT) {
            return null;
        }
        
        Tab savedTab = context.getSavedTabType();
        if (savedTab != null) {
            return new TabDecision(savedTab, DecisionSource.RESTORE);
        }
        
        return null;
    }
}
