package app.connect.listener

import com.airbnb.mvrx.Async
import com.dorbevo.sigma.connect.state.DataImportState
import kotlin.reflect.KProperty1

/**
 * Property reference used to select refreshSelsaRixAsync from DataImportState.
 */
val refreshSelsaRixAsyncProperty: KProperty1<DataImportState, Async<*>> =
    DataImportState::refreshSelsaRixAsync
