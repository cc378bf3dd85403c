/*
 * Supplies the Int type that LcpDebugToggle passes to ConfigHolder.getValue when it reads a
 * numeric flag.
 */
package app.firstscreen

import com.google.gson.reflect.TypeToken

class FlagTypeToken : TypeToken<Int>()
