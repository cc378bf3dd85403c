/*
 * Lazily builds one ChatApi from the service configured under "edith" and returns that same
 * instance from every chatApi() call.
 */
package app.chat;

import app.base.BaseProvider;
import app.config.AppConfigHolder;

import com.dorbevo.sigma.chat.repo.ChatApi;

import kotlin.Lazy;

public final class ChatApiHolder extends BaseProvider {

    public static final Lazy<ChatApi> chatApiLazy = kotlin.LazyKt.lazy(() -> AppConfigHolder.getService("edith").create(ChatApi.class));

    public static ChatApi chatApi() {
        return chatApiLazy.getValue();
    }


}
