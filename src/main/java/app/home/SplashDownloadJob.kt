package app.home

import com.dorbevo.sigma.home.HomeActivity
import app.school.dto.SplashInfo
import app.splash.SplashManager

/**
 * Forwards the activity and splash info to SplashManager with fixed arguments true, true and null.
 */
internal suspend fun HomeActivity.handleSplashDownload(splashInfo: SplashInfo?) {
    SplashManager.handleSplashDownload(this, splashInfo, true, true, null)
}
