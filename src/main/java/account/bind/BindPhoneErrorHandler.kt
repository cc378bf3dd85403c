/*
 * Logs a failure thrown while binding a phone, tagged with the view model's name.
 */
package account.bind

import app.tasks3.MiscUtils

class BindPhoneErrorHandler {
    fun handle(it: Throwable) {
        MiscUtils.logError(it, StringBuilder("Failed to bind phone: "), "AccountBindingViewModel")
    }
}
