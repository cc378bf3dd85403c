/*
 * Gson type token that lets widget weight config be read as a String-to-Int map.
 */
package react.firstscreen

import com.google.gson.reflect.TypeToken

class WidgetWeightTypeToken : TypeToken<Map<String, Int>>()
