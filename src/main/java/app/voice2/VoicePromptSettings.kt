/*
 * Groups one account's voice prompt preferences: three broadcast categories that each pair a
 * config with a user choice, plus on/off prompt switches, a volume and the chosen speaker.
 */
package app.voice2

import broadcast.rule.Speaker

data class VoicePromptSettings(
    val accountId: String = "",
    val stateAwareness: FreeRunBroadcastSetting = FreeRunBroadcastSetting(),
    val poiInfo: FreeRunBroadcastSetting = FreeRunBroadcastSetting(),
    val runningKnowledge: FreeRunBroadcastSetting = FreeRunBroadcastSetting(),
    val sportBroadcast: Boolean = true,  // 运动播报
    val countdown: Boolean = true,  // 倒计时
    val mileageBroadcast: Boolean = true,  // 里程播报
    val aiSummary: Boolean = true,  // AI总结
    val volume: Int = 50,  // 语音音量
    val speaker: Speaker = Speaker.NEW_USER_DEFAULT  // 当前选中的音色
)
