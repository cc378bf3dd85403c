package app.chat;

import app.base.BaseProvider;
import app.oncall.ServiceProvider;

import com.dorbevo.sigma.chat.repo.ChatApi;

import j80.j_2;

public final class ChatApiHolder extends BaseProvider {

    public static final j_2<ChatApi> chatApiLazy = new j_2<>(new ServiceProvider(10));

    public static ChatApi chatApi() {
        // Every caller gets the same instance through the shared static chatApiLazy holder.
        return chatApiLazy.getValue();
    }


}
