/*
 * Subclasses Gson's TypeToken so the generic type Int is captured at runtime.
 */
package app.ads

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
