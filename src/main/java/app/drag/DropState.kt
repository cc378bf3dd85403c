package app.drag

/**
 * Where a dragged training day would land: on itself (NONE), on a free rest day (CAN_DROP), on a
 * pending day to trade places with (SWAP), or on a day that cannot take it (LOCKED).
 */
enum class DropState {
    NONE,
    CAN_DROP,
    LOCKED,
    SWAP
}
