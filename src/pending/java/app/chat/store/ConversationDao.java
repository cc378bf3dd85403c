package app.chat.store;

import app.chat.entity.ConversationEntity;

/**
 * Conversation table operations. Results come back through the continuation objects passed in.
 */
public interface ConversationDao {
    Object insertConversation(ConversationEntity conversationEntity, ConversationContinuation conversationContinuation);

    Object updateLastMessage(String conversationId, String lastMessage, Long lastMessageTime, long updateTime, ChatContinuation chatContinuation);

    Object getConversationById(String conversationId, ConversationContinuation conversationContinuation);
}
