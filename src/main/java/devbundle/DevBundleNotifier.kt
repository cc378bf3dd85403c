package devbundle

import com.lorvodex.utils.XYUtilsCenter
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * Tells the open React page that a dev bundle has just been installed: the React page on top is
 * opened again, so it runs the new bundle.
 */
object DevBundleNotifier {
    fun onBundleInstalled() {
        (XYUtilsCenter.getAppContext() as? XhsReactActivity)?.recreate()
    }
}
