/*
 * A Gson TypeToken carrying the Boolean type, for use where Gson needs a Type.
 */
package app.reactnative.bundle

import com.google.gson.reflect.TypeToken

class BooleanOptionTypeToken : TypeToken<Boolean>()
