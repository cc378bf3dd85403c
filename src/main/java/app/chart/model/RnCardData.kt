/*
 * Describes a card that Gson reads from JSON: a component type, an optional training goal
 * selection payload, a card id, a list of actions, and free-form props kept as a raw JsonObject.
 * Actions are typed as Any, so Gson fills them with whatever it builds for each JSON value, such
 * as maps, lists, strings or doubles. Equality, hash and text form cover all five fields.
 */
package app.chart.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class RnCardData {
    @SerializedName("componentType")
    val componentType: String? = null

    @SerializedName("trainingGoalSelectionData")
    val trainingGoalSelectionData: TrainingGoalSelectionData? = null

    @SerializedName("cardId")
    val cardId: String? = null

    @SerializedName("actions")
    val actions: List<Any>? = null

    @SerializedName("props")
    val props: JsonObject? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RnCardData) return false
        if (componentType != other.componentType) return false
        if (trainingGoalSelectionData != other.trainingGoalSelectionData) return false
        if (cardId != other.cardId) return false
        if (actions != other.actions) return false
        // JsonObject compares by its members, so two cards whose props hold identical JSON are
        // equal even when they are separate objects.
        if (props != other.props) return false
        return true
    }

    override fun hashCode(): Int {
        var result = componentType?.hashCode() ?: 0
        result = 31 * result + (trainingGoalSelectionData?.hashCode() ?: 0)
        result = 31 * result + (cardId?.hashCode() ?: 0)
        result = 31 * result + (actions?.hashCode() ?: 0)
        result = 31 * result + (props?.hashCode() ?: 0)
        return result
    }

    /**
     * Builds the same field-by-field text as the other models, labelled "RNCardData", with props
     * rendered through the JsonObject's own text form.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("RNCardData")
        sb.append("(componentType=").append(componentType)
        sb.append(", trainingGoalSelectionData=").append(trainingGoalSelectionData)
        sb.append(", cardId=").append(cardId)
        sb.append(", actions=").append(actions)
        sb.append(", props=").append(props)
        sb.append(')')
        return sb.toString()
    }
}
