/*
 * Outcome of one duplicate-data fetch: a mapped note list or an error message.
 */
package duplicate

import selsarix.SelsaRixVo

/**
 * 重复数据获取结果
 */
internal sealed class FetchResult {
    data class Success(val allDuplicateList: List<SelsaRixVo.SelsaRixInfo>? = null) : FetchResult()
    data class Error(val message: String) : FetchResult()
}
