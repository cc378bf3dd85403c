/*
 * Zero-argument callback that routes to one of two ChatViewModel operations, chosen by the type
 * code fixed at construction.
 */
package app.chat.support;

import android.os.SystemClock;

import kotlin.Unit;

/**
 * ChatViewModel 的无参回调。
 * type 0：列表已加载时以当前时间调用 flushPendingInvisible；
 * 其他 type：调用 scheduleChatListRefresh。
 */
public final class ChatViewModelCallback implements kotlin.jvm.functions.Function0<Unit> {

    public final int type;
    public final com.dorbevo.sigma.chat.page.ChatViewModel model;

    public ChatViewModelCallback(com.dorbevo.sigma.chat.page.ChatViewModel model, int type) {
        this.type = type;
        this.model = model;
    }

    @Override
    public final Unit invoke() {
        switch (type) {
            case 0: {
                if (model.getChatListLoaded()) {
                    // Passes elapsed realtime, a monotonic clock unaffected by wall-clock changes,
                    // as the flush time. Before the chat list has loaded, nothing is flushed.
                    model.flushPendingInvisible(SystemClock.elapsedRealtime());
                }
                return Unit.INSTANCE;
            }
            default: {
                model.scheduleChatListRefresh();
                return Unit.INSTANCE;
            }
        }
    }
}
