/*
 * Supplies the devkit's action list under the config name given in the annotation. config() first
 * asks DevkitActionRegistry to rebuild from its stored application, enabled flag and build code.
 * It then copies the registry's actions into this object's list and returns that list.
 */
package app.devkit;

import com.lorvodex.devkit.action.DevkitAction;
import com.lorvodex.devkit.config.XYDevConfigAbs;
import com.lorvodex.xhs.annotation.XYDevConfig;

import java.util.ArrayList;
import java.util.List;

@XYDevConfig("hybrid_devkit")
public final class DevkitConfig extends XYDevConfigAbs {

    public final List<DevkitAction> actions = new ArrayList<>();

    @Override
    public final List<DevkitAction> config() {
        try {
        // This runs before the copy so the returned list reflects the registry after the rebuild.
        DevkitActionRegistry.init(DevkitActionRegistry.application, DevkitActionRegistry.enabled,
                DevkitActionRegistry.buildCode);
        } catch (Exception e) {
            // as XhsRnSpiImpl's call: a failed rebuild keeps the registry's previous actions
        }
        this.actions.addAll(DevkitActionRegistry.actions);
        return this.actions;
    }
}
