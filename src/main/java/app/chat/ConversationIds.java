/*
 * Keeps a per-user conversation id, "cnv_" plus the current user id, which is rebuilt on each
 * login. The id also names a key-value store that holds conversation data.
 */
package app.chat;

import app.account.AccountObserver;
import app.account3.AccountManager;
import app.format2.TextUtils2;
import app.storage.KeyValueStore;

public final class ConversationIds {

    public static volatile String conversationId = TextUtils2.concat("cnv_", AccountManager.getUserId2());

    static {
        AccountManager.addListener(new AccountObserver.Listener() {
            @Override
            public void onLogout() {
            }

            @Override
            public void onLogin() {
                conversationId = TextUtils2.concat("cnv_", AccountManager.getUserId2());
            }
        });
    }

    /**
     * Conversation相关信息的缓存
     * */
    public static KeyValueStore conversationCache(){
        // The store name is read from conversationId at call time, so a call made after a login
        // opens the new user's store. Logout leaves the previous id in place.
        return KeyValueStore.create("conversion-" + conversationId);
    }
}
