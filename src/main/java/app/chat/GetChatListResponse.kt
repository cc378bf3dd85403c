/*
 * Gson-mapped page of ChatMessage items with a nextCursor and an isLast flag, all exposed through
 * read-only getters. Equality and hashing cover all three fields, so two pages match only when
 * messages, cursor and flag all match.
 */
package app.chat

import app.chart.model.ChatMessage
import com.google.gson.annotations.SerializedName

class GetChatListResponse(
    @SerializedName("messages")
    private var messages: List<ChatMessage>,
    @SerializedName("nextCursor")
    private var nextCursor: String?,
    @SerializedName("isLast")
    private var isLast: Boolean
) {
   override fun toString(): String {
      return "GetChatListResponse(messages=$messages, nextCursor=$nextCursor, isLast=$isLast)"
   }

   fun getMessages(): List<ChatMessage> {
      return this.messages
   }

   fun getNextCursor(): String? {
      return this.nextCursor
   }

   fun isLast(): Boolean {
      return this.isLast
   }

   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is GetChatListResponse) return false
      if (messages != other.messages) return false
      if (nextCursor != other.nextCursor) return false
      return isLast == other.isLast
   }

   /**
    * Uses the usual 31-multiplier hash. A null nextCursor adds 0, which stays consistent with
    * equals treating two null cursors as equal.
    */
   override fun hashCode(): Int {
      var result = messages.hashCode()
      result = 31 * result + (nextCursor?.hashCode() ?: 0)
      result = 31 * result + isLast.hashCode()
      return result
   }
}
