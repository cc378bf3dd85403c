package app.item.card

import app.item.Item

/**
 * A card entry of a mixed list.
 */
open class CardItem : Item
