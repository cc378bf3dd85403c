package app.actions;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ThreadUtils;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;

import chat.ChatMessageItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Receives the asset list and runs the work for this kind, holder and message on the main thread.
 */
public final class ResultPoster implements Function1 {
    public final int kind;
    public final AiMessageItemBinder.ViewHolder holder;
    public final ChatMessageItem message;

    @Override
    public final Object invoke(Object o) {
        List assets = (List) o;
        AiMessageItemBinder.ViewHolder holder = this.holder;
        ChatMessageItem message = this.message;
        int kind = this.kind;
        // Post on main thread
        Runnable action = new com.facebook.react.uimanager.monitor.a_2(kind, holder, message, assets);
        Handler h = ThreadUtils.getMainHandler();
        // On the main thread the action runs inline and finishes before invoke returns. From other
        // threads it is posted through the main handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            h.post(action);
        }
        return Unit.INSTANCE;
    }

    public ResultPoster(int kind, AiMessageItemBinder.ViewHolder holder, ChatMessageItem message) {
        this.kind = kind;
        this.holder = holder;
        this.message = message;
    }
}
