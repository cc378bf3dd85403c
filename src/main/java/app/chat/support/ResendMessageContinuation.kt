/*
 * Forwards a resend request, with all arguments unchanged, to doResendMessage.
 */
package app.chat.support

import chat.StateMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel

suspend fun ChatViewModel.resendMessage(item: StateMessageItem, useStream: Boolean, isContinue: Boolean) {
    doResendMessage(item, useStream, isContinue)
}
