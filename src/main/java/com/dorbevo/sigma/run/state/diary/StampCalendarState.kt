/*
 * Immutable Mavericks state for the stamp calendar: the loaded stamp diaries, an integer cursor
 * that starts at 0, and the status of the calendar request.
 */
package com.dorbevo.sigma.run.state.diary

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized

import md.StampCalendarResponse

import pd.StampDiary

import app.response.BaseResponse

data class StampCalendarState(
    val stampDiaryList: List<StampDiary> = emptyList(),
    val cursorNextTime: Int = 0,
    val stampDiaryAsync: Async<BaseResponse<StampCalendarResponse>> = Uninitialized
) : MavericksState
