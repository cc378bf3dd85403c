/*
 * Gson type token whose captured type is nullable PushMessage.
 */
package app.longlink.event

import app.longlink.model.PushMessage
import com.google.gson.reflect.TypeToken

class MessageTypeToken : TypeToken<PushMessage?>()
