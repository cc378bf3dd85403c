/*
 * Generic PermissionItem whose shouldRequest checks the notification permission through
 * CoroutineUtils.isAllowed under its name, using the request code as the interval. The denial and
 * cooldown methods keep no state. The no-argument form uses the name DEFAULT and the code 7.
 */
package app.permission3;

import com.hjq.permissions.permission.base.IPermission;

import com.hjq.permissions.permission.PermissionLists;
import utils.CoroutineUtils;

public final class DefaultPermissionItem implements PermissionItem {
    public final String name;
    public final int requestCode;

    public DefaultPermissionItem() {
        this("DEFAULT", 7);
    }

    public DefaultPermissionItem(String name, int requestCode) {
        this.name = name;
        this.requestCode = requestCode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void resetDenial() {
    }

    @Override
    public void recordDenial() {
    }

    @Override
    public boolean shouldRequest() {
        int daysInterval = requestCode;
        // A zero or negative interval skips the limiter and always asks.
        if (daysInterval <= 0) {
            return true;
        }
        return CoroutineUtils.isAllowed(new IPermission[]{PermissionLists.notification()}, name, daysInterval);
    }

    @Override
    public boolean isCooldownOver() {
        return false;
    }

    @Override
    public boolean wasDeniedOnce() {
        return false;
    }
}
