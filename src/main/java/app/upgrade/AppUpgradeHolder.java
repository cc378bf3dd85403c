/*
 * Holds one AppUpgradeApi reference, passed in at construction and kept as a final field.
 */
package app.upgrade;

import com.sellafen.slytherin.biz_common.upgrade.api.AppUpgradeApi;

public final class AppUpgradeHolder {

    public final AppUpgradeApi upgradeApi;

    public AppUpgradeHolder(AppUpgradeApi upgradeApi) {
        this.upgradeApi = upgradeApi;
    }
}
