/*
 * PermissionItem that forwards every call to a DefaultPermissionItem named DATA_IMPORT with
 * Integer.MAX_VALUE as its request code. The delegate passes that code as the interval to
 * CoroutineUtils.isAllowed when deciding whether to ask. Its denial methods do nothing.
 */
package app.permission3;

public final class DataImportPermissionItem implements PermissionItem {
    public final DefaultPermissionItem permission = new DefaultPermissionItem("DATA_IMPORT", Integer.MAX_VALUE);

    @Override
    public String getName() {
        return permission.getName();
    }

    @Override
    public int getRequestCode() {
        return permission.getRequestCode();
    }

    @Override
    public void resetDenial() {
        permission.resetDenial();
    }

    @Override
    public void recordDenial() {
        permission.recordDenial();
    }

    @Override
    public boolean shouldRequest() {
        return permission.shouldRequest();
    }

    @Override
    public boolean isCooldownOver() {
        return permission.isCooldownOver();
    }

    @Override
    public boolean wasDeniedOnce() {
        return permission.wasDeniedOnce();
    }
}
