/*
 * Subclasses Gson's TypeToken so that its type resolves to Int at runtime.
 */
package app.reactnative3

import com.google.gson.reflect.TypeToken

class IntegerTypeToken : TypeToken<Int>()
