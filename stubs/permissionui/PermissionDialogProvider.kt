// Stands in for the permission library's dialog provider (not served): the provider the permission
// manager is given; no caller asks it for a dialog.
package permissionui

class PermissionDialogProvider
