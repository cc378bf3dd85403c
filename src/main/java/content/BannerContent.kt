package content

import app.locale.LanguageHelper
import banner.BannerImageItem
import com.dorbevo.sigma.account.R

/**
 * The pages of the onboarding's last step: four pictures, the Chinese set while the app language
 * is Chinese (as before the language is known), the English set otherwise.
 */
object BannerContent {
    @JvmStatic
    fun getItems(): List<BannerImageItem> =
        if (LanguageHelper.isChineseLocale()) {
            listOf(
                BannerImageItem(R.drawable.icon_onboard_banner1),
                BannerImageItem(R.drawable.icon_onboard_banner2),
                BannerImageItem(R.drawable.icon_onboard_banner3),
                BannerImageItem(R.drawable.icon_onboard_banner4),
            )
        } else {
            listOf(
                BannerImageItem(R.drawable.icon_onboard_banner1_en),
                BannerImageItem(R.drawable.icon_onboard_banner2_en),
                BannerImageItem(R.drawable.icon_onboard_banner3_en),
                BannerImageItem(R.drawable.icon_onboard_banner4_en),
            )
        }
}
