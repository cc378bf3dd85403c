/*
 * Three small classes implement Kotlin function types, so each can be passed where a lambda is
 * expected. DispatchFunction handles a start of the notification service. It derives an adoption
 * key from candidateId, asks the command registry to adopt, and passes the resulting descriptor to
 * the host callbacks. If that handoff fails, it removes the adoption entry under the registry's
 * lock. MaterialItemClickFunction sends an item click to one of two holder handlers, chosen by the
 * view's style. RepositoryQueryFunction runs a suspend query against a raw continuation.
 */
package app.dispatch3

import android.view.View
import com.dorbevo.sigma.album.select.ui.item.MaterialItem
import com.dorbevo.sigma.album.select.ui.viewholder.MaterialItemHolder
import com.dorbevo.sigma.album.select.widget.MaterialSelectItemLayout
import com.dorbevo.sigma.run.notification.HeartbeatOutcome
import com.dorbevo.sigma.run.notification.HostTransitionSequencer
import com.dorbevo.sigma.run.notification.NotificationConfig
import com.dorbevo.sigma.run.notification.RunNotificationService
import repository.Repository
import java.security.MessageDigest
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * 服务 start 回调：服务已不在运行时停止本次 start 并返回 true；
 * 否则尝试接管持久化候选 host，交接失败时移除对应登记，返回 false。
 */
class DispatchFunction(
    private val service: RunNotificationService,
    private val config: NotificationConfig,
    private val candidateId: String,
) : (Int) -> Boolean {

    /**
     * The adoption key depends only on candidateId, since SHA-256 is deterministic. Each of the 32
     * digest bytes becomes two hex characters, giving 64, and take(32) keeps the first half.
     */
    override fun invoke(startId: Int): Boolean {
        // true is returned only on this path; a null descriptor, a successful handoff and a failed
        // handoff all return false.
        if (!RunNotificationService.isRunning) {
            service.stopSelfResult(startId)
            return true
        }
        // key = "host-adoption-v1-" + SHA-256 十六进制摘要的前 32 位
        val descriptor = service.commandRegistry
            .adopt(
                config,
                "host-adoption-v1-" + MessageDigest.getInstance("SHA-256")
                    .digest(
                        listOf("run-host-adoption-v1", "durable-candidate", candidateId)
                            .joinToString("|")
                            .toByteArray(Charsets.UTF_8)
                    )
                    .joinToString("") { "%02x".format(it) }
                    .take(32),
                HeartbeatOutcome.KEEPALIVE,
            )
            ?: return false
        // runCatching makes an exception from applyCommand count as a failed handoff, so the
        // cleanup below runs instead of the exception escaping invoke.
        val handedOff = runCatching { service.hostCallbacks.applyCommand(descriptor) }.getOrDefault(false)
        if (!handedOff) {
            val registry = service.commandRegistry
            // Locks the registry instance itself, so this removal is serialized with any other
            // code that synchronizes on the same object.
            synchronized(registry) {
                // The key pairs this descriptor's adoptionId with its commandStartId, so a failed
                // handoff leaves no adoption entry behind.
                registry.adoptions.remove(
                    HostTransitionSequencer.AdoptionKey(descriptor.adoptionId, descriptor.commandStartId)
                )
            }
        }
        return false
    }

}

/** 素材条目点击：条目既不可用也不可点击时忽略，否则按选择样式分发。 */
class MaterialItemClickFunction(
    private val layout: MaterialSelectItemLayout,
    private val holder: MaterialItemHolder,
    private val item: MaterialItem,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Ignores the click only when both flags are false; if either is true, the click goes
        // through.
        if (!layout.isEnabled && !layout.canClickable) return
        // "none_style" goes to the companion's onSelectViewClicked with the holder passed
        // explicitly; any other uiType goes to the instance's handleClick with the layout. Both
        // read bindingAdapterPosition at click time, not at bind time.
        if (holder.viewConfig.uiType == "none_style") {
            MaterialItemHolder.onSelectViewClicked(holder, item, holder.bindingAdapterPosition)
        } else {
            holder.handleClick(layout, item, holder.bindingAdapterPosition)
        }
    }

}

/** 以挂起方式转发到 [Repository.query]。 */
class RepositoryQueryFunction(
    private val repository: Repository,
    private val key: String,
    private val items: List<*>,
) : (Continuation<Any?>) -> Any? {

    /**
     * Runs the block in the caller's thread without a dispatcher. It returns the query result
     * directly if the query finishes without suspending, or COROUTINE_SUSPENDED otherwise, in
     * which case the result arrives later through the continuation.
     */
    override fun invoke(continuation: Continuation<Any?>): Any? =
        suspend { repository.query(key, items) }.startCoroutineUninterceptedOrReturn(continuation)

}
