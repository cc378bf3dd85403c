package clicks

import android.view.View
import com.dorbevo.sigma.setting.PermissionSettingActivity
import settings.SystemSettings

/**
 * The permission page's background-run row: opens the vendor's app launch management page (the
 * app's details page where the vendor has none). id is the caller's slot (0).
 */
class BackClickListener(private val activity: PermissionSettingActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        SystemSettings.instance.openAppLaunchManage(activity)
    }
}
