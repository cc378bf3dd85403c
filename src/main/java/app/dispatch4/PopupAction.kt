/*
 * PopupAction is one callable object that runs one of six bodies, chosen by kind, and each body
 * uses the captured key. Kind 0 denies a queued task. Kind 1 is a filter predicate. Kind 2 writes
 * the key into a request builder. Kind 3 builds a copy of a connect state with relink text. Kind 4
 * pulls a value out of the key using a rule. Any other kind tags a tracking builder.
 */
package app.dispatch4

import app.log.AppLog
import app.proto4.CommonProto
import app.resources.LanguageManager
import app.sharekey.RuleSpecs
import app.tracking.TrackEvent2
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.GarminConnectState

/**
 * Shared one-argument lambda bodies, selected by [kind], that each capture [key].
 */
class PopupAction(val key: String?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val task = arg as PopupTask
                AppLog.logDebug("PopupScheduler", "cancel: id=$key")
                PopupScheduler.fireCallbacks(task, PopupPermission.DENIED)
            }
            1 -> {
                // Returns true for entries whose task has a different key, so a filter built on it
                // drops the task with this key.
                val entry = arg as Map.Entry<*, *>
                (entry.value as PopupTask).key != key
            }
            2 -> {
                val builder = arg as CommonProto.Request.Builder
                // A null key is written as an empty string.
                builder.ipb = key ?: ""
                builder.onChanged()
                Unit
            }
            3 -> {
                val state = arg as GarminConnectState
                val linkFailed = LanguageManager.getLocalizedString(R.string.dataSync_linkFailed)
                // Keeps every component except the second, which becomes false, and the last
                // three, which become the key and the two localized strings.
                state.copy(
                    state.component1(), false, state.component3(), state.component4(), state.component5(),
                    state.component6(), state.component7(), state.component8(), state.component9(),
                    key, LanguageManager.getLocalizedString(R.string.dataSync_relink), linkFailed,
                )
            }
            // Extracts the value that the rule's pattern finds in the key, or null.
            4 -> {
                val rule = arg as RuleSpecs.RuleSpec
                val pattern = rule.keyRegex?.takeUnless { it.isBlank() } ?: return null
                // A null key makes key!! throw inside runCatching, so the result is null rather
                // than a crash.
                val match = runCatching { Regex(pattern).find(key!!) }.getOrNull() ?: return null
                // The first non-empty capture group wins, and the whole match is the fallback. For
                // example, "id=(\d+)" on "x id=42" gives "42".
                var value = (1..match.groupValues.lastIndex).asSequence()
                    .mapNotNull { match.groups[it]?.value }
                    .firstOrNull { it.isNotEmpty() }
                    ?: match.value
                rule.markerPrefix?.takeIf { it.isNotEmpty() && value.startsWith(it) }?.let { value = value.removePrefix(it) }
                rule.markerSuffix?.takeIf { it.isNotEmpty() && value.endsWith(it) }?.let { value = value.removeSuffix(it) }
                val result = value.trim()
                if (result.isEmpty()) return null
                val length = rule.keyLength
                // Counts code points, so a surrogate pair counts as one character.
                if (length > 0 && result.codePointCount(0, result.length) != length) return null
                result
            }
            else -> {
                val builder = arg as TrackEvent2.Builder
                builder.put("message_id", key)
                builder
            }
        }
    }
}
