/*
 * Gson type token for a String-to-Int map, read for double-check settings.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken

class IntegerMapConfigType: TypeToken<Map<String, Int>?>()
