/*
 * Lazily builds one ChatRepository over the shared ChatDatabase and hands the same instance to
 * every caller. The volatile field allows a lock-free read once it is set.
 */
package com.dorbevo.sigma.chat.database;

import android.content.Context;

import app.chat.repository.ChatRepository;

public final class ChatRepositoryProvider {
    public static volatile ChatRepository repository;
    public static final ChatRepositoryProvider INSTANCE = new ChatRepositoryProvider();

    public static ChatRepository getRepository(Context context) {
        ChatRepository chatRepository = repository;
        if (chatRepository == null) {
            synchronized (ChatRepositoryProvider.class) {
                // Reads again under the class lock, so a thread that waited here reuses the
                // repository another thread has just created.
                chatRepository = repository;
                if (chatRepository == null) {
                    ChatDatabase database = ChatDatabase.Companion.getDatabase(context);
                    chatRepository = new ChatRepository(database);
                    repository = chatRepository;
                }
            }
        }
        return chatRepository;
    }
}
