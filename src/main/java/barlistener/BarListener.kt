package barlistener

import app.log.AppLog
import com.dorbevo.sigma.home.HomeActivity
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.OnBarListener

/**
 * The home screen's system-bar listener: ImmersionBar calls it when the bars are first applied and
 * whenever they change (rotation, gesture or button navigation); each change is logged under the
 * activity's tag.
 */
class BarListener(private val activity: HomeActivity) : OnBarListener {
    override fun onBarChange(barProperties: BarProperties) {
        AppLog.logInfo(
            activity.logTag,
            "onBarChange portrait=${barProperties.isPortrait} hasNavigationBar=${barProperties.hasNavigationBar()} " +
                "navigationBarHeight=${barProperties.navigationBarHeight} statusBarHeight=${barProperties.statusBarHeight}"
        )
    }
}
