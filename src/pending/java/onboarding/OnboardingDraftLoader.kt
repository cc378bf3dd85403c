package onboarding

import app.storage.KeyValueStore
import com.google.gson.Gson

class OnboardingDraftLoader(
    private val channelProvider: () -> String,
    private val userIdProvider: () -> String,
    val keyValueStore: KeyValueStore,
    private val flagProvider: () -> Boolean,
) {

    val gson = Gson()

    /**
     * Loading needs the flag or one specific channel, and also a non-blank user id. The draft key
     * is per user, so a blank id would give a key tied to no user.
     */
    fun shouldLoad(): Boolean {
        val flageOpen = flagProvider()
        val result = (flageOpen || channelProvider() == "HuaweiCloud") &&
                !userIdProvider().isBlank()
        return result
    }

    /**
     * Returns null when loading is off, nothing is stored, the stored text is blank, the JSON
     * fails to parse, or pageIndex is outside 0..2.
     */
    fun load(): OnboardingDraft? {
        if (!shouldLoad()) return null
        val json = keyValueStore.getString(draftKey(), null) ?: return null
        if (json.isBlank()) return null
        // Gson throws on malformed JSON; runCatching turns that into null instead of an exception.
        return runCatching { gson.fromJson(json, OnboardingDraft::class.java) }
            .getOrNull()
            ?.takeIf { it.pageIndex in 0..2 }
    }

    /**
     * For example, user id "42" gives "onboarding_draft_42".
     */
    fun draftKey(): String = "onboarding_draft_${userIdProvider()}"
}
