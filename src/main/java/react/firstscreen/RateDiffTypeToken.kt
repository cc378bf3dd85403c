/*
 * Gson type token that lets the rate-diff threshold config be read as an Int.
 */
package react.firstscreen

import com.google.gson.reflect.TypeToken

class RateDiffTypeToken : TypeToken<Int>()
