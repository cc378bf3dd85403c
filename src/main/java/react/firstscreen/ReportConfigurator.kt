/*
 * Fills a navigation-timing proto builder from nullable constructor values and is applied as a
 * builder lambda. Every assignment is followed by onChanged(), field by field.
 */
package react.firstscreen

import app.proto2.ClientProto

/**
 * Copies every constructor value into a ClientProto.NavigationTiming.Builder. A null argument is written as the
 * field default ("", 0, 0L or false), so it always overwrites whatever the builder already held.
 */
class ReportConfigurator(
    val title: String?,
    val subtitle: String?,
    val iconUrl: String?,
    val linkUrl: String?,
    val maxLines: Int?,
    val minLines: Int?,
    val padding: Int?,
    val margin: Int?,
    val startTime: Long?,
    val endTime: Long?,
    val duration: Long?,
    val interval: Long?,
    val delay: Long?,
    val timeout: Long?,
    val retryDelay: Long?,
    val cacheTtl: Long?,
    val maxSize: Long?,
    val offset: Long?,
    val limit: Long?,
    val priority: Int?,
    val sampleRate: Long?,
    val threshold: Long?,
    val budget: Long?,
    val quality: Int?,
    val ratio: Long?,
    val baseValue: Long?,
    val enabled: Boolean?,
    val tag: String?
) : Function1<ClientProto.NavigationTiming.Builder, Unit> {
    /**
     * The type 1089 and version 1.0f are fixed and written first, whatever the arguments. The
     * remaining fields follow constructor order.
     */
    override fun invoke(builder: ClientProto.NavigationTiming.Builder) {
        builder.type = 1089
        builder.onChanged()
        builder.version = 1.0f
        builder.onChanged()
        builder.title = title ?: ""
        builder.onChanged()
        builder.subtitle = subtitle ?: ""
        builder.onChanged()
        builder.iconUrl = iconUrl ?: ""
        builder.onChanged()
        builder.linkUrl = linkUrl ?: ""
        builder.onChanged()
        builder.maxLines = maxLines ?: 0
        builder.onChanged()
        builder.minLines = minLines ?: 0
        builder.onChanged()
        builder.padding = padding ?: 0
        builder.onChanged()
        builder.margin = margin ?: 0
        builder.onChanged()
        builder.startTime = startTime ?: 0L
        builder.onChanged()
        builder.endTime = endTime ?: 0L
        builder.onChanged()
        builder.duration = duration ?: 0L
        builder.onChanged()
        builder.interval = interval ?: 0L
        builder.onChanged()
        builder.delay = delay ?: 0L
        builder.onChanged()
        builder.timeout = timeout ?: 0L
        builder.onChanged()
        builder.retryDelay = retryDelay ?: 0L
        builder.onChanged()
        builder.cacheTtl = cacheTtl ?: 0L
        builder.onChanged()
        builder.maxSize = maxSize ?: 0L
        builder.onChanged()
        builder.offset = offset ?: 0L
        builder.onChanged()
        builder.limit = limit ?: 0L
        builder.onChanged()
        builder.priority = priority ?: 0
        builder.onChanged()
        // sampleRate, threshold and ratio are Long values here, so a fractional value cannot be
        // passed through this class.
        builder.sampleRate = sampleRate ?: 0L
        builder.onChanged()
        builder.threshold = threshold ?: 0L
        builder.onChanged()
        builder.budget = budget ?: 0L
        builder.onChanged()
        builder.quality = quality ?: 0
        builder.onChanged()
        builder.ratio = ratio ?: 0L
        builder.onChanged()
        builder.baseValue = baseValue ?: 0L
        builder.onChanged()
        // A null enabled writes false, so in the built message an unset flag looks the same as an
        // explicit false.
        builder.enabled = enabled ?: false
        builder.onChanged()
        builder.tag = tag ?: ""
        builder.onChanged()
    }
}
