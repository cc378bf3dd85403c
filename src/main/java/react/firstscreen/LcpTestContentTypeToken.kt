/*
 * Gson type token that lets the LCP test-content config be read as an Int.
 */
package react.firstscreen

import com.google.gson.reflect.TypeToken

class LcpTestContentTypeToken : TypeToken<Int>()
