/*
 * Logs a failure thrown while unbinding WeChat, under the view model's tag.
 */
package account.bind

import app.tasks3.MiscUtils

class UnbindWechatErrorHandler {
    fun handle(it: Throwable) {
        MiscUtils.logError(it, StringBuilder("Failed to unbind wechat: "), "AccountBindingViewModel")
    }
}
