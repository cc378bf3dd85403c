/*
 * Gson type token for a nullable Int, used for the debug-overlay lookup.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken

class IntegerConfigType : TypeToken<Int?>()
