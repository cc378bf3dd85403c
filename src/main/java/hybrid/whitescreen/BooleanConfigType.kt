/*
 * Gson TypeToken whose type describes a nullable Boolean config value.
 */
package hybrid.whitescreen

import com.google.gson.reflect.TypeToken

class BooleanConfigType : TypeToken<Boolean?>()
