/*
 * Subclasses Gson's TypeToken so the generic type Boolean is kept for deserializing JSON.
 */
package app.elvaro

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
