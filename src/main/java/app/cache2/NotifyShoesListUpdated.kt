/*
 * Posts true on the shoes_list_updated event bus to signal that the shoe list changed.
 */
package app.cache2

import com.ixrara.slytherin.core.utils.LittleBus

/**
 * 通知跑鞋列表已更新：向 shoes_list_updated 事件总线发送 true
 */
suspend fun notifyShoesListUpdated() {
    LittleBus.getEventBus<Boolean>("shoes_list_updated").post(true)
}
