/*
 * Gson type token subclass that captures Boolean as a runtime Type.
 */
package app.rn.config

import com.google.gson.reflect.TypeToken

class BooleanGateTypeToken : TypeToken<Boolean>()
