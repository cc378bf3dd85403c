package app.network6

import android.app.Dialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/** Shows [dialog] while the flow runs and dismisses it however the flow ends; null shows nothing. */
fun <T> Flow<T>.loading(dialog: Dialog?): Flow<T> =
    onStart { dialog?.show() }.onCompletion { dialog?.dismiss() }
