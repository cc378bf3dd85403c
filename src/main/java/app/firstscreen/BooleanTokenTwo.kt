/*
 * Another Gson TypeToken carrying the Boolean type for generic deserialization.
 */
package app.firstscreen

import com.google.gson.reflect.TypeToken

class BooleanTokenTwo : TypeToken<Boolean>()
