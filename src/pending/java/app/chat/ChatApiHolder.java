package app.chat;

import app.base.BaseProvider;
import app.oncall.ServiceProvider;

import com.dorbevo.sigma.chat.repo.ChatApi;

import kotlin.Lazy;

public final class ChatApiHolder extends BaseProvider {

    public static final Lazy<ChatApi> chatApiLazy = kotlin.LazyKt.lazy(new ServiceProvider(10));

    public static ChatApi chatApi() {
        // Every caller gets the same instance through the shared static chatApiLazy holder.
        return chatApiLazy.getValue();
    }


}
