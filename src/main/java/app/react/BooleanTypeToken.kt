/*
 * Provides a reusable Gson TypeToken whose type is Boolean, for typed config lookups.
 */
package app.react

import com.google.gson.reflect.TypeToken

class BooleanTypeToken : TypeToken<Boolean>()
