package accountpage

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.dorbevo.sigma.account.activity.AccountActivity

/**
 * Result of a bind page started from the account page. A failed bind comes back as RESULT_OK with
 * the "bind_error_code" and "bind_error_message" extras (SNSLoginActivity.handleBindResult), and
 * the account page then shows the failure; a plain success needs nothing here, since the page
 * refreshes the user info when it resumes.
 */
class BindResultCallback(private val activity: AccountActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        val data = result.data ?: return
        if (!data.hasExtra("bind_error_code")) return
        activity.showBindFailure(
            data.getStringExtra("bind_error_message"),
            data.getIntExtra("bind_error_code", 0),
            null,
        )
    }
}
