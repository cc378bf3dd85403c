package onboarding

import app.account3.AccountManager
import app.storage.KeyValueStore
import basicinfo.BasicInfoConfig
import com.google.gson.reflect.TypeToken
import config.ConfigCenter

/**
 * The app's onboarding draft loader: drafts are kept per signed-in user in the "onboarding_draft"
 * store, for the app's channel, while the remote switch "onboarding_draft_enable" is on.
 */
val draftLoader: OnboardingDraftLoader by lazy {
    OnboardingDraftLoader(
        channelProvider = { BasicInfoConfig.channel },
        userIdProvider = { AccountManager.getUserId2() },
        keyValueStore = KeyValueStore.create("onboarding_draft"),
        flagProvider = {
            ConfigCenter.instance.getValueNotNullByType(false, "onboarding_draft_enable", object : TypeToken<Boolean>() {}.type) as Boolean
        },
    )
}
