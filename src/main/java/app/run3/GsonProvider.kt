/*
 * Holds one shared Gson instance plus a nullable plan and day id pair.
 */
package app.run3

import com.google.gson.Gson

object GsonProvider {
    val gson = Gson()

    data class TrainingExtra(val planId: String?, val dayId: String?)
}
