/*
 * Serves as a Function0 whose kind picks one of two jobs on a chat view model: kind 0 returns the
 * page's note id, and any other kind gives up the recommendation, marks the provider ready and
 * sends any deeplink message held back until then. The readiness flag and the pending reference
 * are changed together under the view model's lock.
 */
package app.chat.support;

import app.log.AppLog;

import com.dorbevo.sigma.chat.page.ChatViewModel;

public final class ChatViewModelTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ChatViewModel viewModel;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.viewModel.pageArgs.getNoteId();
            default:
                {
                    ChatViewModel chatViewModel = this.viewModel;
                    chatViewModel.giveUpRecommend();
                    // Mark the view model ready and take over any deeplink message queued before that
                    ChatViewModel.ReferenceInfo referenceInfo;
                    // Setting the flag and taking and clearing the pending reference happen under
                    // one lock, so this task sends a given reference at most once; the send itself
                    // runs after the lock is released.
                    synchronized (chatViewModel.lock) {
                        chatViewModel.providerReady = true;
                        referenceInfo = chatViewModel.pendingReference;
                        chatViewModel.pendingReference = null;
                    }
                    if (referenceInfo != null) {
                        AppLog.logInfo("Sig-Page-ViewModel", "flushPendingDeeplinkMsg: send msg=" + referenceInfo);
                        // Sent with source "deeplink" and the reference's own id and server flag;
                        // the last three arguments are null.
                        chatViewModel.sendMessage(referenceInfo.text, referenceInfo.convId, "deeplink", referenceInfo.referenceId, referenceInfo.fromServer, null, null, null);
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    public ChatViewModelTask(ChatViewModel chatViewModel, int i) {
        this.kind = i;
        this.viewModel = chatViewModel;
    }
}
