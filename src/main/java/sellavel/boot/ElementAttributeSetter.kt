package sellavel.boot

/**
 * An element whose attributes, layout and event listeners a card's script can change.
 */
interface ElementAttributeSetter {
    /** Sets the attribute named [widgetId] to [value]. */
    fun setAttribute(value: Any?, widgetId: String)

    /** Sets each attribute of the group to its value. */
    fun setAttributeGroup(attributeGroup: Map<String, Any>)

    /** Sets each layout value of the group. */
    fun setLayoutGroup(layoutGroup: Map<String, Any>)

    /** Calls [listener] each time the element's event [eventName] fires. */
    fun event(eventName: String, listener: ElementEventListener)
}
