/*
 * Gson type token for a nullable Long, read as the capture delay.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken

class LongConfigType : TypeToken<Long?>()
