/*
 * A landing strategy that sends a cold or ordinary launch to the Trail tab when any of three
 * boolean flags in the "home_config" store is set. In every other case it returns null, which
 * means it makes no decision.
 */
package app.event.policy;

import app.storage.KeyValueStore;

import app.tab.DecisionSource;
import app.tab.LandingStrategy;
import app.tab.StartType;
import app.tab.Tab;
import app.tab.TabDecision;
import app.tab.TabLandingContext;

public final class EventActivityRule implements LandingStrategy {
    @Override
    public final String getName() {
        // This name identifies the strategy, and it is separate from the DecisionSource that the
        // decision carries.
        return "EventActivity";
    }

    @Override
    public final TabDecision decide(TabLandingContext ctx) {
        // 如果是新建意图，不拦截
        if (ctx.getLaunchType() == StartType.NEW_INTENT) {
            return null;
        }

        // 读取首页配置中的活动 Tab 开关，任一开启时落地到 Trail Tab
        if (KeyValueStore.getInstance("home_config").getBoolean("tab_map_key", false)
                || KeyValueStore.getInstance("home_config").getBoolean("summer_calorie_tab_map_key", false)
                || KeyValueStore.getInstance("home_config").getBoolean("rn_banner_tab_map_key", false)) {
            return new TabDecision(Tab.Trail, DecisionSource.EVENT_ACTIVITY);
        }

        return null;
    }
}
