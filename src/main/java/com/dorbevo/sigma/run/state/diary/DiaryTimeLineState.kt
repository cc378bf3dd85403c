/*
 * Holds the diary timeline's loaded groups, next-page cursor and request status as immutable
 * Mavericks state, and maps list rows to entries.
 */
package com.dorbevo.sigma.run.state.diary

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized

import app.data.dto.SelsaRixDto

import selsarix.SelsaRixVo

import app.response.BaseResponse

data class DiaryTimeLineState(
    //已经分页的历史日记统计记录
    val selsaRixList: List<SelsaRixVo> = emptyList(),
    //下次分页请求的游标
    val nextCursorIndex: String? = "0",
    val selsaRixAsync: Async<BaseResponse<SelsaRixDto>> = Uninitialized
) : MavericksState {

    ///按行号获取日记条目，每组日记在其条目前先占一行，该行返回 null
    fun findEntry(index: Int): SelsaRixVo.SelsaRixInfo? {
        // Each group takes one header row and then its entries: with group sizes [2, 3], indexes 0
        // and 3 give null, 2 gives group one's second entry, and 4 gives group two's first;
        // indexes past the end also give null.
        var rows = index
        selsaRixList.forEach {
            rows--
            if (rows < 0) {
                return null
            } else if (rows < it.diaryInfoList.size) {
                return it.diaryInfoList[rows]
            }
            rows -= it.diaryInfoList.size
        }

        return null
    }


}
