/*
 * Landing strategy for deeplinks: it maps the context's tabbar value "mine" to Profile, "run" to
 * Trail and "sig" to Chat, and tags the decision DEEPLINK.
 */
package app.tab;

public final class DeeplinkStrategy implements LandingStrategy {
    @Override
    public final String getName() {
        return "Deeplink";
    }

    @Override
    public final TabDecision decide(TabLandingContext context) {
        Tab tab = null;
        String deeplinkTabbar = context.getDeeplinkTabbar();
        if (deeplinkTabbar != null) {
            // Matching is by hash first and then by equals, so a different string that shares a
            // hash leaves tab null.
            switch (deeplinkTabbar.hashCode()) {
                case 3351635:
                    if (!deeplinkTabbar.equals("mine")) {
                        break;
                    }
                    tab = Tab.Profile;
                    break;
                case 113291:
                    if (!deeplinkTabbar.equals("run")) {
                        break;
                    }
                    tab = Tab.Trail;
                    break;
                case 113873:
                    if (!deeplinkTabbar.equals("sig")) {
                        break;
                    }
                    tab = Tab.Chat;
                    break;
            }
            if (tab != null) {
                return new TabDecision(tab, DecisionSource.DEEPLINK);
            }
        }
        // A null tabbar or any other value returns null, meaning this strategy does not apply.
        return null;
    }
}
