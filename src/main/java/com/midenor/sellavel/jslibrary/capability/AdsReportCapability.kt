/*
 * Defines the native hooks that script modules call to report ad impressions and clicks. Each hook
 * takes the ad id, the ad type and a free-form extra string. The click-for-cid hook also carries a
 * cid and a source.
 */
package com.midenor.sellavel.jslibrary.capability

import androidx.annotation.Keep

@Keep
abstract class AdsReportCapability : NativeCapability {

    // Ad Ads Impression
    abstract fun adsReportImpression(
        adId: String,
        adType: String,
        extra: String
    )

    // Ad Ads Click
    abstract fun adsReportClick(
        adId: String,
        adType: String,
        extra: String
    )

    // Ad Ads ClickForCid
    abstract fun adsReportClickForCid(
        adId: String,
        cid: String,
        adType: String,
        source: String,
        extra: String
    )

}
