/*
 * Runs a per-state permission request directly when title and message are empty, or otherwise
 * behind a dialog that starts it on confirm.
 */
package app.permission2

class PermissionDialogRunnable(private val mTitle: String, private val mMessage: String, private val mFactory: PermissionResultAction, private val mPredicate: Any, private val mCondition: Int, private val mFlag: Int) : Runnable {
    override fun run() {
        if (mTitle.isEmpty() && mMessage.isEmpty()) {
            mFactory()
        } else {
            // The cancel action is an empty function, so cancelling the dialog runs no callback.
            PermissionUtils.showDialog(mPredicate, { mFactory() }, object : () -> Unit {
                override fun invoke() {
                }
            }, mTitle, mMessage, mCondition, mFlag)
        }
    }
}
