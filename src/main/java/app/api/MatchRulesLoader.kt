/*
 * Fills ReactPreRequestProvider.ruleList from the JSON stored under matchRules in the resource
 * rule store, parsing it with Gson into the list type that ResponseListType supplies.
 */
package app.api

import android.app.Application
import app.prerequest.ReactPreRequestProvider
import app.prerequest.ResourceRuleHolder
import app.prerequest.ResponseListType
import com.google.gson.Gson

class MatchRulesLoader(val application: Application) : () -> Unit {
    override fun invoke() {
        application.applicationContext
        // A non-empty list is left as it is, so repeated calls do not parse the stored JSON again.
        if (ReactPreRequestProvider.ruleList.isEmpty()) {
            val defaultStore = ResourceRuleHolder.resourceRule
            // Falls back to an empty list when nothing is stored or parsing fails.
            ReactPreRequestProvider.ruleList = try {
                val gson = Gson()
                val json = defaultStore.store.getString("matchRules", null)
                if (json != null) {
                    gson.fromJson(json, ResponseListType().type)
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
    }
}
