/*
 * Turns a training day into display text by normalizing its type, mapping the normalized key to a
 * string resource and optionally putting a formatted distance in front. resolveTitle chooses the
 * type label. formatSummary passes it a resource reader, joins the label with the distance text
 * and falls back to the day title when both are blank.
 */
package app.run3

import app.dispatch.CallbackDispatcher
import app.plan.TrainingDay
import app.resources.LanguageManager
import com.dorbevo.sigma.R
import java.math.BigDecimal
import java.util.Locale
import java.util.regex.Pattern

object RunEntryTypeFormatter {

    /**
     * Keys are in the form normalizeTypeKey produces; a key missing here makes resolveTitle fall
     * back to raw type text.
     */
    val typeLabelResIds: Map<String, Int> = mapOf(
        "EASY_RUN" to R.string.run_entry_type_easy_run,
        "ENDURANCE_RUN" to R.string.run_entry_type_endurance_run,
        "TEMPO_RUN" to R.string.run_entry_type_tempo_run,
        "INTERVAL_RUN" to R.string.run_entry_type_interval_run,
        "SPRINT_RUN" to R.string.run_entry_type_sprint_run,
        "LONG_RUN" to R.string.run_entry_type_long_distance_run,
        "RUN_WALK" to R.string.run_entry_type_run_walk,
        "REST" to R.string.training_plan_rest_day,
    )

    /**
     * True when the day is flagged rest or its type (typeEn first, else type) normalizes to REST,
     * e.g. " rest ".
     */
    fun isRunnableEntry(day: TrainingDay): Boolean {
        val typeKey = normalizeTypeKey(day.typeEn?.takeIf {
            value -> value.isNotBlank()
        } ?: day.type)
        return day.isRest == true || typeKey == "REST"
    }

    fun normalizeTypeKey(value: String?): String {
        // " long-run " becomes "LONG_RUN" and null gives an empty string; Locale.ROOT keeps
        // uppercasing independent of device locale.
        return value.orEmpty().trim().replace('-', '_').uppercase(Locale.ROOT)
    }

    fun formatSummary(day: TrainingDay): String {
        // Case 23 of the dispatcher reads a localized string by resource id.
        val labels: (Int) -> String = { CallbackDispatcher(23).invoke(it) as String }
        val language = LanguageManager.getCurrentLanguage()
        val typeLabel = resolveTitle(day, labels)
        val distance = day.distanceKm?.takeIf {
            value -> value > 0f
        }?.let {
            value ->
            val formattedValue = BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
            var formattedText = labels.invoke(R.string.run_distanceKmFormat).replace(
                "{distance}",
                formattedValue
            )
            // For Chinese, whitespace before the trailing unit is removed; the unit is quoted so
            // it matches literally.
            if (language.startsWith("zh", ignoreCase = true)) {
                val unit = labels.invoke(R.string.common_km)
                val unitPattern = "\\s+${Pattern.quote(unit)}$"
                formattedText = Pattern.compile(unitPattern)
                    .matcher(formattedText)
                    .replaceAll(unit)
            }
            formattedText
        }
        return listOfNotNull(distance, typeLabel.takeIf {
            value -> value.isNotBlank()
        }).joinToString(" ").ifBlank { day.title.orEmpty() }
    }

    /** True when the day has neither a typeEn nor a type, so [resolveTitle] would fall back to its title. */
    fun isUntyped(day: TrainingDay): Boolean = day.typeEn.isNullOrBlank() && day.type.isNullOrBlank()

    fun resolveTitle(day: TrainingDay, labelOf: (Int) -> String?): String {
        val localizedType = day.typeEn?.takeIf {
                    value -> value.isNotBlank()
        }
        val sourceType = localizedType ?: day.type?.takeIf {
                    value -> value.isNotBlank()
        } ?: return day.title.orEmpty()
        val normalizedType = normalizeTypeKey(sourceType)
        // If the lookup misses or yields null, the raw type wins when it normalizes differently
        // from typeEn, e.g. typeEn "hill" with type "Hill repeats" returns "Hill repeats";
        // otherwise sourceType is returned as is.
        return typeLabelResIds[normalizedType]?.let(labelOf) ?: day.type?.takeIf {
            value -> normalizeTypeKey(value) != normalizedType
        } ?: sourceType
    }
}
