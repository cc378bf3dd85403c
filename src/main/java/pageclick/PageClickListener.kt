package pageclick

import android.app.Activity
import android.view.View
import account.LogoutDialogHelper
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity

/**
 * Click listener of the account pages; kind selects the action:
 * 2 opens the logout dialog (AccountActivity's logout button), 3 closes the page (back button).
 */
class PageClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> LogoutDialogHelper.instance.showLogoutDialog(target as BaseActivity)
            3 -> (target as Activity).finish()
        }
    }
}
