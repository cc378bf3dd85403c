/*
 * Maps topic strings to enum constants, with an unknown fallback.
 */
package com.ixrara.slytherin.data.longlink.common

enum class ImTopic(val topic: String) {
    IM_TOPIC_AI_RANGE("slytherin_ai_range_message"),
    IM_TOPIC_UNKNOW("slytherin_unknow");

    companion object {
        fun parseFromString(topic: String): ImTopic {
            // Exact, case-sensitive comparison; any other string, including empty, yields
            // IM_TOPIC_UNKNOW.
            return if(topic == IM_TOPIC_AI_RANGE.topic) IM_TOPIC_AI_RANGE
                else IM_TOPIC_UNKNOW
        }
    }
}
