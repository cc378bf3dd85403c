/*
 * Gson type token for reading this remote switch as a Boolean.
 */
package app.switches

import com.google.gson.reflect.TypeToken

class FixMultiLangFlagType : TypeToken<Boolean>()
