/*
 * Gson-mapped response carrying TopicTag cards under the topic_tag_cards key.
 */
package com.ixrara.slytherin.data.net.bean

import com.google.gson.annotations.SerializedName

data class TopicCardListResponse(
    @SerializedName("topic_tag_cards")
    val topicTagCards: List<TopicTag> = emptyList()
)
