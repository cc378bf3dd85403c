/*
 * Declares conversation writes and a lookup by id as Kotlin suspend functions seen from Java;
 * getConversationById resumes with a ConversationEntity, the others with Unit.
 */
package app.chat.store;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import app.chat.entity.ConversationEntity;

public interface ConversationDao {
    Object insertConversation(ConversationEntity conversationEntity, Continuation<? super Unit> conversationContinuation);

    Object updateLastMessage(String conversationId, String lastMessage, Long lastMessageTime, long updateTime, Continuation<? super Unit> chatContinuation);

    Object getConversationById(String conversationId, Continuation<? super ConversationEntity> conversationContinuation);
}
