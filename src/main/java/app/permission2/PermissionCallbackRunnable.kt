/*
 * Runs a permission request with a result callback, either at once when title and message are both
 * empty or behind a dialog whose cancel action calls the callback with null.
 */
package app.permission2

class PermissionCallbackRunnable(private val mTitle: String, private val mMessage: String, private val mFactory: PermissionRequestWithErrorAction, private val mPredicate: Any, private val mRunnable: (PermissionState?) -> Unit, private val mCondition: Int, private val mFlag: Int) : Runnable {
    override fun run() {
        if (mTitle.isEmpty() && mMessage.isEmpty()) {
            mFactory()
        } else {
            PermissionUtils.showDialog(mPredicate, { mFactory() }, { mRunnable(null) }, mTitle, mMessage, mCondition, mFlag)
        }
    }
}
