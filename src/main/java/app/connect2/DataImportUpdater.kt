package app.connect2

import app.vo.EmojiSectionVo
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.run.state.MemoryStampState

/**
 * Kind 0 replaces connectApps.healthApps, and a null connectApps stays null. Other kinds replace emojis.
 * The unchecked casts require items to match kind.
 */
private class DataImportUpdater(
    private val kind: Int,
    private val items: List<Any>?,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val state = p1 as DataImportState
                val items = items as List<AppVo>
                state.copy(connectApps = state.connectApps?.copy(healthApps = items))
            }
            else -> {
                val state = p1 as MemoryStampState
                val items = items as List<EmojiSectionVo>
                state.copy(emojis = items)
            }
        }
    }
}
