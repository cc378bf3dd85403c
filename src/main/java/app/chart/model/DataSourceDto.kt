/*
 * Describes one chart data source as Gson maps it from JSON: identifier, display name, type,
 * colour, priority, an optional trend line, special points and ranges. Every field is a nullable
 * val that starts as null, and Gson writes the fields by reflection, so a key missing from the
 * JSON leaves its field null. equals, hashCode and toString cover all eight fields. The nested
 * trend line, points and ranges are compared through their own equals.
 */
package app.chart.model

import com.google.gson.annotations.SerializedName

class DataSourceDto {
    @SerializedName("noteId")
    val noteId: String? = null

    @SerializedName("displayName")
    val displayName: String? = null

    @SerializedName("type")
    val type: String? = null

    @SerializedName("color")
    val color: String? = null

    @SerializedName("priority")
    val priority: Int? = null

    @SerializedName("trendLine")
    val trendLine: TrendLineDto? = null

    @SerializedName("specialPoints")
    val specialPoints: List<SpecialPointDTO>? = null

    @SerializedName("ranges")
    val ranges: List<RangeDto>? = null

    override fun toString(): String {
        return "DataSourceDTO(noteId=$noteId, displayName=$displayName, type=$type, color=$color, priority=$priority, trendLine=$trendLine, specialPoints=$specialPoints, ranges=$ranges)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataSourceDto) return false
        if (noteId != other.noteId) return false
        if (displayName != other.displayName) return false
        if (type != other.type) return false
        if (color != other.color) return false
        if (priority != other.priority) return false
        if (trendLine != other.trendLine) return false
        if (specialPoints != other.specialPoints) return false
        if (ranges != other.ranges) return false
        return true
    }

    /**
     * Folds the fields with the 31-multiplier scheme in the same order equals checks them. A null
     * field adds 0, so an instance whose fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = noteId?.hashCode() ?: 0
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (trendLine?.hashCode() ?: 0)
        result = 31 * result + (specialPoints?.hashCode() ?: 0)
        result = 31 * result + (ranges?.hashCode() ?: 0)
        return result
    }
}
