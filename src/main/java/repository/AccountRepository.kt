package repository

import app.config.AppConfigHolder
import com.dorbevo.sigma.account.service.OnboardingApi

/**
 * The onboarding calls on the "edith" service, for the onboarding steps' view models. The service
 * is created on first use.
 */
class AccountRepository {

    val onboardingApi: OnboardingApi by lazy {
        AppConfigHolder.getService("edith").create(OnboardingApi::class.java)
    }
}
