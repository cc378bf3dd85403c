/*
 * Acts as a two-argument function that picks one of five behaviours by caseIndex, casting target
 * and the arguments to the types that case needs. Cases 0 to 2 return a computed value, while case
 * 3 and the else branch forward the arguments to a callback and return Unit. Any index other than
 * 0 to 3 reaches the else branch.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import app.log.AppLog
import app.data.dto.DeleteSelsaRixDto
import app.response.BaseResponse
import com.airbnb.mvrx.Async
import app.drarario.LordeVioSheetCoordinator
import app.sharekey.ShareKeyDestination
import com.dorbevo.sigma.chat.rn.gradient_text.manager.GradientTextViewManager
import com.dorbevo.sigma.chat.rn.gradient_text.view.RNGradientTextView
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment

class DispatchingInvoker(val target: Any?, val caseIndex: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // p1 is used as an index into the list and p2 is ignored. An index outside the
                // list throws.
                return (target as List<PieceCollectionFragment.SceneObject>)[p1 as Int].collisionRadiusX
            }
            1 -> {
                // Both floats are forwarded, and whatever the manager returns becomes the result.
                return GradientTextViewManager.dispatchTextSizeChange(target as RNGradientTextView, (p1 as Float), (p2 as Float))
            }
            2 -> {
                val model = target as DataImportViewModel
                val state = p1 as DataImportState
                AppLog.logInfo(model.logTag, "deleteSingleSelsaRix" + "-deleteSelsaRixAsync")
                // Returns a new state in which only deleteSelsaRixAsync is replaced.
                return state.copy(deleteSelsaRixAsync = (p2 as Async<BaseResponse<DeleteSelsaRixDto>>))
            }
            3 -> {
                (target as LordeVioSheetCoordinator).callback.onListUpdated((p2 as Int), (p1 as List<String>))
                return Unit
            }
            else -> {
                (target as ShareKeyContentConfirmDialogFragment).listener?.onActionResult((p1 as String), (p2 as ShareKeyDestination))
                return Unit
            }
        }
    }
}
