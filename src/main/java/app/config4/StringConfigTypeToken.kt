/*
 * Gson TypeToken subclass that fixes String as the type read back.
 */
package app.config4

import com.google.gson.reflect.TypeToken

class StringConfigTypeToken : TypeToken<String>()
