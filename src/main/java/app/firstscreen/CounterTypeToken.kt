/*
 * Supplies the Int type object to Gson-style typed value lookups.
 */
package app.firstscreen

import com.google.gson.reflect.TypeToken

class CounterTypeToken : TypeToken<Int>()
