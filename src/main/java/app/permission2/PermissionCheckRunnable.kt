/*
 * Starts an all-granted permission request at once when title and message are both empty;
 * otherwise it shows a dialog that starts the request on confirm and calls the optional denied
 * callback on cancel.
 */
package app.permission2

class PermissionCheckRunnable(private val mTitle: String, private val mMessage: String, private val mFactory: PermissionRequestAction, private val mPredicate: Any, private val mRunnable: (() -> Unit)?, private val mCondition: Int, private val mFlag: Int) : Runnable {
    override fun run() {
        if (mTitle.isEmpty() && mMessage.isEmpty()) {
            mFactory()
        } else {
            PermissionUtils.showDialog(mPredicate, { mFactory() }, { mRunnable?.invoke() }, mTitle, mMessage, mCondition, mFlag)
        }
    }
}
