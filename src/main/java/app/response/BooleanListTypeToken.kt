/*
 * A Gson type token that captures List<Boolean> for deserializing JSON arrays.
 */
package app.response

import com.google.gson.reflect.TypeToken

class BooleanListTypeToken : TypeToken<List<Boolean>>()
