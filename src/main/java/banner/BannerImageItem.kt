package banner

import androidx.annotation.DrawableRes

/** One page of an image banner: the drawable it shows. */
data class BannerImageItem(@DrawableRes val imageResId: Int)
