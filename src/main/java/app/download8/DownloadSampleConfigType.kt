package app.download8

import app.config10.SamplingConfig
import com.google.gson.reflect.TypeToken

/**
 * Captures SamplingConfig so the downloader's sample config is parsed into it despite erasure.
 */
class DownloadSampleConfigType : TypeToken<SamplingConfig>()
