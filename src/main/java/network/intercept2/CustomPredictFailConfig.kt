/*
 * Holds the thresholds of a request prediction setup together with its NoopRequestHandler
 * strategy, and reconciles them at construction. The init block checks the timers in a fixed
 * order: oosTimer against quickResponseThreshold, thresholdTimeoutAsFail against the larger of the
 * two, the fallback against thresholdTimeoutAsFail, then the pre-timeout delta against the
 * fallback. It sets -9999 where a value breaks a rule, which the log messages call disabling.
 * equals and hashCode cover the same nine fields.
 */
package network.intercept2

import httpclient.TimeoutCallFactory.NoopRequestHandler
import app.log.AppLog
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class CustomPredictFailConfig(
    val predictStrategy: NoopRequestHandler
) {
    /**
     * Every property except predictStrategy takes the default written here, and these initializers
     * run before init, so init always sees them; values assigned later to the var fields are not
     * checked again.
     */
    val enabled: Boolean = true
    val label: String? = null
    var quickResponseThreshold: Long = 0L
    val maxWaitThreshold: Long = 0L
    var thresholdTimeoutAsFail: Long = 0L
    var thresholdPreTimeoutDelta: Long = -9999L
    var oosTimer: Long = 0L
    var thresholdTimeoutFallback: Long = 0L

    init {
        UUID.randomUUID().toString()
        AtomicBoolean(false)
        AtomicBoolean(false)
        // oosTimer must stay below quickResponseThreshold when both are positive; e.g. 800 against
        // 500 becomes -9999, while 300 against 500 stays.
        val oosTimer = oosTimer
        if (oosTimer > 0L && quickResponseThreshold > 0L) {
            val quickResponseThreshold = quickResponseThreshold
            if (oosTimer >= quickResponseThreshold) {
                AppLog.logDebug(
                    "requestPredict",
                    "oosTimer($oosTimer) must be smaller than quickTimer(${quickResponseThreshold}), disable oosTimer"
                )
                this.oosTimer = -9999L
            }
        }
        // The largest positive predict timer, or 0. With the declared defaults both timers are 0,
        // so init always ends with thresholdTimeoutAsFail at -9999.
        val maxPredictTimer = maxOf(this.oosTimer, quickResponseThreshold, 0L)
        if (maxPredictTimer <= 0L) {
            thresholdTimeoutAsFail = -9999L
            AppLog.logInfo("requestPredict", "all predict timer invalid, disable predict function")
        } else if (thresholdTimeoutAsFail <= 0L) {
            // A non-positive value becomes the maximum plus 500 ms; e.g. quickResponseThreshold
            // 1000 with oosTimer 300 gives 1500.
            thresholdTimeoutAsFail = maxPredictTimer + 500
            AppLog.logInfo(
                "requestPredict",
                "thresholdTimeoutAsFail invalid, reset to $maxPredictTimer + 500ms"
            )
        } else if (thresholdTimeoutAsFail <= maxPredictTimer) {
            // A value at or below the maximum is raised the same way, so 800 against a maximum of
            // 1000 also becomes 1500.
            thresholdTimeoutAsFail = maxPredictTimer + 500
            AppLog.logInfo(
                "requestPredict",
                "thresholdTimeoutAsFail, must be greater than maxPredictTimer($maxPredictTimer), thresholdTimeoutAsFail reset to $maxPredictTimer + 500ms"
            )
        }
        // A fallback at or below thresholdTimeoutAsFail is disabled; e.g. 1200 against 1500
        // becomes -9999, while 3000 stays.
        if (thresholdTimeoutFallback > 0L && thresholdTimeoutFallback <= thresholdTimeoutAsFail) {
            thresholdTimeoutFallback = -9999L
            AppLog.logInfo(
                "requestPredict",
                "thresholdTimeoutFallback, must be greater than thresholdTimeoutAsFail, disable timeoutFallbackTimer "
            )
        }
        // The fallback minus the pre-timeout delta, e.g. 3000 - 1000 = 2000. The delta is kept
        // only when this is positive and above a positive thresholdTimeoutAsFail, so 2000 passes
        // against 1500 but not against 2500.
        val difference = thresholdTimeoutFallback - thresholdPreTimeoutDelta
        if (thresholdPreTimeoutDelta > 0L && thresholdTimeoutFallback > 0L) {
            if (difference <= 0) {
                AppLog.logInfo(
                    "requestPredict",
                    "duration($difference) must be greater than 0, thresholdPreTimeoutDelta($thresholdPreTimeoutDelta) must be less than thresholdTimeoutFallback($thresholdTimeoutFallback), disable thresholdPreTimeoutDelta"
                )
                thresholdPreTimeoutDelta = -9999L
            } else if (difference >= thresholdTimeoutFallback) {
                AppLog.logInfo(
                    "requestPredict",
                    "duration($difference) must be less than thresholdTimeoutFallback($thresholdTimeoutFallback), disable thresholdPreTimeoutDelta"
                )
                thresholdPreTimeoutDelta = -9999L
            } else if (thresholdTimeoutAsFail > 0L && difference <= thresholdTimeoutAsFail) {
                AppLog.logInfo(
                    "requestPredict",
                    "duration($difference) must be greater than thresholdTimeoutAsFail($thresholdTimeoutAsFail), disable thresholdPreTimeoutDelta"
                )
                thresholdPreTimeoutDelta = -9999L
            }
        }
    }

    /**
     * Starts from enabled as 1 or 0 and folds in each field with factor 31. The var thresholds
     * take part, so changing one after the object is put in a hash-based collection changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = if (enabled) 1 else 0
        result = result * 31 + (label?.hashCode() ?: 0)
        result = result * 31 + quickResponseThreshold.hashCode()
        result = result * 31 + maxWaitThreshold.hashCode()
        result = result * 31 + predictStrategy.hashCode()
        result = result * 31 + thresholdTimeoutAsFail.hashCode()
        result = result * 31 + oosTimer.hashCode()
        result = result * 31 + thresholdTimeoutFallback.hashCode()
        return result * 31 + thresholdPreTimeoutDelta.hashCode()
    }

    /**
     * Shows only enabled and the two response thresholds; the other timers and the strategy are
     * left out.
     */
    override fun toString(): String {
        return "CustomPredictFailConfig(enable=${enabled}, quickResponseThreshold=${quickResponseThreshold}, maxWaitThreshold=${maxWaitThreshold})"
    }


    /**
     * Compares the same fields that hashCode uses, comparing predictStrategy through its own
     * equals.
     */
    override fun equals(others: Any?): Boolean {
        if (this === others) return true
        if (others !is CustomPredictFailConfig) return false
        if (this.enabled != others.enabled) {
            return false
        }
        if (this.label != others.label) {
            return false
        }
        if (this.quickResponseThreshold != others.quickResponseThreshold) {
            return false
        }
        if (this.maxWaitThreshold != others.maxWaitThreshold) {
            return false
        }
        if (this.predictStrategy != others.predictStrategy) {
            return false
        }
        if (this.thresholdTimeoutAsFail != others.thresholdTimeoutAsFail) {
            return false
        }
        if (this.oosTimer != others.oosTimer) {
            return false
        }
        if (this.thresholdTimeoutFallback != others.thresholdTimeoutFallback) {
            return false
        }
        return this.thresholdPreTimeoutDelta == others.thresholdPreTimeoutDelta
    }
}
