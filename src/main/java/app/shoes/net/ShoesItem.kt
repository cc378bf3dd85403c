/*
 * Describes one shoe as Gson maps it from JSON. All fifteen fields are nullable with null
 * defaults, so any key the payload omits stays null. ShoesListItem nests this record in list
 * responses, and the companion helper rebuilds an item with its source dropped.
 */
package app.shoes.net

import com.google.gson.annotations.SerializedName

data class ShoesItem(
    @SerializedName("shoesId")
    val shoesId: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("brandName")
    val brandName: String? = null,
    @SerializedName("fileKey")
    val fileKey: String? = null,
    @SerializedName("picUrl")
    val picUrl: String? = null,
    @SerializedName("initDistance")
    val initDistance: Long? = null,
    @SerializedName("retireMileage")
    val retireMileage: Long? = null,
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("createTime")
    val createTime: Long? = null,
    @SerializedName("retireTime")
    val retireTime: Long? = null,
    @SerializedName("scenario")
    val scenario: String? = null,
    @SerializedName("terrain")
    val terrain: String? = null,
    @SerializedName("totalDistance")
    val totalDistance: Long? = null,
    @SerializedName("wearRate")
    val wearRate: String? = null,
    @SerializedName("source")
    val source: String? = null
) {
    companion object {
        // Copies every field except source, which is cleared.
        fun copy(item: app.shoes.net.ShoesItem): ShoesItem {
            // Arguments are positional, so they must follow the constructor's order. Six
            // neighbours are Long? and many are String?, so a swap would still compile while
            // misplacing values. This function is called as ShoesItem.copy(item) and is separate
            // from the generated instance copy().
            return ShoesItem(
                item.shoesId,
                item.title,
                item.brandName,
                item.fileKey,
                item.picUrl,
                item.initDistance,
                item.retireMileage,
                item.status,
                item.createTime,
                item.retireTime,
                item.scenario,
                item.terrain,
                item.totalDistance,
                item.wearRate,
                null
            )
        }
    }
}
