/*
 * Holds share parameters deserialized with Gson, each property read from the JSON key named in its
 * SerializedName annotation. Every property is nullable and defaults to null, so absent keys stay
 * null. toString, hashCode and equals cover the same eight properties and leave out
 * shareCopywriting and tip.
 */
package app.bridge

import com.google.gson.annotations.SerializedName

class RnBridgeShareInfo {
    @SerializedName("actionType")
    val actionType: Int? = null

    @SerializedName("pointShareType")
    val pointShareType: String? = null

    @SerializedName("shareTitle")
    val shareTitle: String? = null

    @SerializedName("shareDesc")
    val shareDesc: String? = null

    @SerializedName("shareImgUrl")
    val shareImgUrl: String? = null

    /**
     * title is private, so outside this class it shows up only through toString, equals and
     * hashCode.
     */
    @SerializedName("title")
    private val title: String? = null

    @SerializedName("cornerRadius")
    val cornerRadius: Int? = null

    @SerializedName("extraData")
    val extraData: Any? = null

    @SerializedName("shareCopywriting")
    val shareCopywriting: String? = null

    @SerializedName("tip")
    val tip: String? = null

    override fun toString(): String {
        return "RnBridgeShareInfo(actionType=${this.actionType}, " +
                "pointShareType=${this.pointShareType}, " +
                "shareTitle=${this.shareTitle}, " +
                "shareDesc=${this.shareDesc}, " +
                "shareImgUrl=${this.shareImgUrl}, " +
                "title=${this.title}, " +
                "cornerRadius=${this.cornerRadius}, " +
                "extraData=${this.extraData})"
    }

    /**
     * Int properties add their own value, and null counts as 0. Each step is multiplied by 31 in
     * wrapping Int arithmetic. Example: with only cornerRadius = 2 set, the result is 2 * 31 + 0 =
     * 62.
     */
    override fun hashCode(): Int {
        return ((((((((this.actionType ?: 0) * 31 +
                (this.pointShareType?.hashCode() ?: 0)) * 31 +
                (this.shareTitle?.hashCode() ?: 0)) * 31 +
                (this.shareDesc?.hashCode() ?: 0)) * 31 +
                (this.shareImgUrl?.hashCode() ?: 0)) * 31 +
                (this.title?.hashCode() ?: 0)) * 31 +
                (this.cornerRadius ?: 0)) * 31 +
                (this.extraData?.hashCode() ?: 0))
    }

    /**
     * Two instances that differ only in shareCopywriting or tip compare equal, which matches
     * hashCode ignoring those same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RnBridgeShareInfo) return false
        return this.actionType == other.actionType &&
                this.pointShareType == other.pointShareType &&
                this.shareTitle == other.shareTitle &&
                this.shareDesc == other.shareDesc &&
                this.shareImgUrl == other.shareImgUrl &&
                this.title == other.title &&
                this.cornerRadius == other.cornerRadius &&
                this.extraData == other.extraData
    }
}
