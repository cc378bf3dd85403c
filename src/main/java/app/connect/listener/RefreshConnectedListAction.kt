package app.connect.listener

import com.ixrara.slytherin.core.utils.LittleBus
import chat.events.RefreshConnectedListEvent
import kotlinx.coroutines.CoroutineScope

// 通过 LittleBus 发送刷新已连接列表事件
val refreshConnectedListAction: suspend CoroutineScope.() -> Unit = {
  LittleBus.getEventBus<RefreshConnectedListEvent>("RefreshConnectedListEvent").post(RefreshConnectedListEvent())
}
