package app.tab;

public interface LandingStrategy {
    String getName();
    /**
     * Returns a decision if this strategy applies, otherwise null.
     */
    TabDecision decide(TabLandingContext context);
}
