/*
 * Gson type token describing a nullable Int config value.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken

class IntegerConfigTypeToken : TypeToken<Int?>()
