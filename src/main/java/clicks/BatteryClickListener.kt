package clicks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import android.view.View
import app.log.AppLog
import com.dorbevo.sigma.setting.PermissionSettingActivity

/**
 * The permission page's battery row: opens the system list of apps kept out of battery
 * optimisation, where the user adds this app; the page reads the new state when it resumes.
 * id is the caller's slot (0).
 */
class BatteryClickListener(private val activity: PermissionSettingActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            activity.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            AppLog.logError("BatteryOptimizationHelper", "no battery optimisation settings page", e)
        }
    }
}
