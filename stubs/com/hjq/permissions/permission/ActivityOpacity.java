// Stand-in for XXPermissions' page type (com.hjq.permissions, not served): what asking for a
// permission shows, the system's transparent dialog or an opaque settings page.
package com.hjq.permissions.permission;

public enum ActivityOpacity {
    TRANSPARENT_ACTIVITY,
    OPAQUE_ACTIVITY
}
