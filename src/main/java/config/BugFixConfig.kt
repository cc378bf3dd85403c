package config

import com.google.gson.annotations.SerializedName

/**
 * The tracker's bug-fix switches from remote config (ConfigCenter.bugFix): with interceptExcludeXst
 * on, UbtTracker hands only PROD events to the interceptor chain.
 */
data class BugFixConfig(
    @SerializedName("intercept_exclude_xst")
    val interceptExcludeXst: Boolean = false,
)
