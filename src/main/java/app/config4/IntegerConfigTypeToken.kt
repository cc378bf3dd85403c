/*
 * Gson TypeToken subclass that fixes Int as the type read back.
 */
package app.config4

import com.google.gson.reflect.TypeToken

class IntegerConfigTypeToken : TypeToken<Int>()
