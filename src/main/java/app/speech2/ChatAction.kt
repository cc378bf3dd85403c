package app.speech2

/**
 * 对话行为的密封类
 */
sealed class ChatAction {
    // 用户发来一条消息
    data class SendUserMessage(val text: String) : ChatAction()
    // 插入一条机器人消息
    data class InsertBotMessage(val text: String, val source: String) : ChatAction()
    // 无动作
    data object None : ChatAction()
}
