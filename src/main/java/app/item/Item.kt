package app.item

/**
 * An entry of a mixed list; its kind is told by its class (CardItem for cards).
 */
interface Item
