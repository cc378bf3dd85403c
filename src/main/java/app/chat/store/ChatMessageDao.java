/*
 * Declares the chat message writes as Kotlin suspend functions seen from Java: each takes a
 * Continuation and returns either Unit or the coroutine-suspended marker.
 */
package app.chat.store;

import app.chat.entity.ChatMessageEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChatMessageDao {
    Object deleteMessageById(String messageId, Continuation<? super Unit> continuation);

    Object updateMessage(ChatMessageEntity chatMessageEntity, Continuation<? super Unit> continuation);

    Object insertMessage(ChatMessageEntity chatMessageEntity, Continuation<? super Unit> chatContinuation);
}
