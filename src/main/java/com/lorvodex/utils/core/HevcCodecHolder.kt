/*
 * Lazily finds the first decoder whose first declared type is video/hevc and whose name lacks the
 * lowercase text google, and derives that decoder's video capabilities from it. The first read of
 * videoCodecCapabilities also runs the codec search.
 */
package com.lorvodex.utils.core

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import app.log.AppLog

object HevcCodecHolder {

    // First HEVC decoder that is not a Google software codec
    @JvmField
    val hevcCodecInfo: Lazy<MediaCodecInfo?> = lazy {
        try {
            var mediaCodecInfo: MediaCodecInfo? = null
            val codecInfos = MediaCodecList(0).codecInfos
            for (info in codecInfos) {
                if (!info.isEncoder) {
                    // Only the first supported type is checked, so a decoder that lists video/hevc
                    // later is skipped.
                    if (!info.supportedTypes.isEmpty() && info.supportedTypes[0] == "video/hevc") {
                        val name = info.name
                        if (!name.contains("google", false)) {
                            mediaCodecInfo = info
                            break
                        }
                    }
                }
            }
            mediaCodecInfo
        } catch (e: NullPointerException) {
            AppLog.logError(
                "MediaCodecCapabilitiesUtil",
                e.message
            )
            null
        }
    }
    val videoCodecCapabilities: Lazy<MediaCodecInfo.VideoCapabilities?> =
        lazy {
            hevcCodecInfo.value?.getCapabilitiesForType(
                "video/hevc"
            )?.videoCapabilities
        }

}
