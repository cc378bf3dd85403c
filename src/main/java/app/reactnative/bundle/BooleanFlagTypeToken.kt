/*
 * A Gson TypeToken subclass that keeps the Boolean type available at runtime.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken

class BooleanFlagTypeToken : TypeToken<Boolean>()
