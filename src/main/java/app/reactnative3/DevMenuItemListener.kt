/*
 * Handles a tap in the React Native developer menu. It closes the menu dialog, looks up the tapped
 * entry's text, and compares it with localized resource strings to pick an action: reload, dev
 * options, editing the packager host, toggling FPS, switching debug mode, or inspecting and
 * caching instances. Text that matches no string does nothing.
 */
package app.reactnative3

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import com.facebook.react.devsupport.DevInternalSettings
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.engine.debug.XhsRNInstanceDebugManager
import com.lorvodex.xhsreactnative.ui.ReactDevView
import layout.DevMenuDialogBuilder

/**
 * Runs the developer-menu item the user picked. The item is found by its label in [items] (the
 * array the menu shows), since the on/off entry is present only for a dev bundle.
 */
class DevMenuItemListener(
    private val items: Array<String>,
    private val devView: ReactDevView,
    private val builder: DevMenuDialogBuilder
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The menu is dismissed before the index is checked, so it closes even when the tap maps
        // to no entry.
        builder.dialog?.dismiss()
        // A negative or too-large index returns without action; DialogInterface button constants
        // are negative.
        val label = items.getOrNull(which) ?: return
        val res = devView.resources
        // The manager may be null; entries that use it then do nothing.
        val manager = devView.mReactInstanceManager
        when (label) {
            res.getString(R.string.xyreactnative_dev_reload) -> devView.forceReloadCallback?.invoke()
            res.getString(R.string.xyreactnative_dev_show_dev_options) -> manager?.showDevOptionsDialog()
            res.getString(R.string.xyreactnative_dev_set_ip) -> {
                // The host editor opens only when the dev settings are DevInternalSettings;
                // otherwise the tap is ignored.
                val settings = manager?.devSupportManager?.devSettings as? DevInternalSettings ?: return
                val editText = EditText(devView.context)
                // The current host is pre-filled; OK stores the edited text exactly as typed, and
                // Cancel keeps the old host.
                editText.setText(settings.packagerConnectionSettings.debugServerHost)
                AlertDialog.Builder(devView.context)
                    .setTitle(label)
                    .setView(editText)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        settings.packagerConnectionSettings.debugServerHost = editText.text.toString()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
            res.getString(R.string.xyreactnative_dev_show_fps) -> manager?.devSupportManager?.let {
                // Flips the current flag, so enabled true becomes false.
                it.setFpsDebugEnabled(!it.devSettings.isFpsDebugEnabled)
            }
            res.getString(R.string.xyreactnative_dev_turn_off) -> devView.setDebugMode(false)
            res.getString(R.string.xyreactnative_dev_turn_on) -> devView.setDebugMode(true)
            res.getString(R.string.xyreactnative_dev_show_instance_status) -> XhsRNInstanceDebugManager.printInstanceInfoToLogcat()
            res.getString(R.string.xyreactnative_dev_clear_all_instance) -> XhsRNInstanceDebugManager.clearAllInstance()
            // This entry and the next open the same input dialog and differ only in the second
            // argument.
            res.getString(R.string.xyreactnative_dev_mark_instance_dirty) -> ReactDevView.showInputDialog(devView.context, "dirty")
            res.getString(R.string.xyreactnative_dev_cache_engine) -> ReactDevView.showInputDialog(devView.context, null)
        }
    }
}
