/*
 * Contract for a permission prompt: identity, denial bookkeeping and whether to ask now.
 */
package app.permission3;

public interface PermissionItem {
    String getName();
    int getRequestCode();
    
    void resetDenial();
    void recordDenial();
    boolean shouldRequest();
    boolean isCooldownOver();
    boolean wasDeniedOnce();
}
