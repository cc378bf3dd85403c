/*
 * Relays the bind view model's one-shot events to the sheet: a dismiss marks the bind as succeeded
 * and closes the sheet, and a toast shows its message. collectEvents suspends for as long as it
 * collects.
 */
package com.dorbevo.sigma.account.bind

import com.hjq.toast.Toaster
import kotlinx.coroutines.flow.FlowCollector

private class EventCollector(
    private val fragment: PhoneBindBottomSheetFragment
) : FlowCollector<PhoneBindViewModel.BindEvent> {
    
    override suspend fun emit(value: PhoneBindViewModel.BindEvent) {
        when (value) {
            PhoneBindViewModel.BindEvent.DismissEvent -> {
                fragment.bindSuccess = true
                fragment.dismissAllowingStateLoss()
            }
            is PhoneBindViewModel.BindEvent.Toast -> {
                Toaster.showShort(value.message)
            }
        }
    }
}

suspend fun collectEvents(fragment: PhoneBindBottomSheetFragment) {
    fragment.viewModel.eventFlow.collect(EventCollector(fragment))
}
