package app.account

/** Whether the number checked on the SNS login page counts as bound. */
data class PhoneCheckResult(val isBound: Boolean)
