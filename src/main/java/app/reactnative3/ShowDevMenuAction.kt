/*
 * Builds and shows the React Native developer menu. It gathers localized item labels and adds a
 * turn-on or turn-off item only when the dev environment has a bundle type. It then hands the
 * label array to DevMenuDialogBuilder, with a DevMenuItemListener as click handler.
 */
package app.reactnative3

import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.ui.ReactDevView
import layout.DevMenuDialogBuilder

class ShowDevMenuAction(
    private val devView: ReactDevView
) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit) {
        val items = ArrayList<String>()
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_reload))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_show_dev_options))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_set_ip))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_show_fps))

        // With no dev environment or no bundle type, the toggle item is left out and every later
        // item moves up one place.
        if (devView.mDevEnv?.bundleType != null) {
            if (devView.mDevEnv?.isReady() == true) {
                items.add(devView.getResources().getString(R.string.xyreactnative_dev_turn_off))
            } else {
                items.add(devView.getResources().getString(R.string.xyreactnative_dev_turn_on))
            }
        }

        items.add(devView.getResources().getString(R.string.xyreactnative_dev_show_instance_status))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_clear_all_instance))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_mark_instance_dirty))
        items.add(devView.getResources().getString(R.string.xyreactnative_dev_cache_engine))

        val devMenuArray = items.toTypedArray()
        val builder = DevMenuDialogBuilder(devView.getContext(), devMenuArray)
        builder.title = devView.getResources().getString(R.string.xyreactnative_dev_menu)
        builder.accentColor = R.color.blue
        // The listener receives the same array the dialog shows.
        builder.itemClickListener = DevMenuItemListener(devMenuArray, devView, builder)
        builder.show()
    }
}
