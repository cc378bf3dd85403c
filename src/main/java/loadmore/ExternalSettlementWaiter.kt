package loadmore

/**
 * Listener type taken by LoadMoreRecycleView.setOnLastItemVisibleListener; callers use no members.
 */
interface ExternalSettlementWaiter
