/*
 * Two-argument callback with three behaviours, chosen by kind. Kind 0 sends a ReferMessage event
 * with the given text for an AI message holder. Kind 1 passes two Integers on to a wrapped
 * Function2. Any other kind updates a DataImportFragment entry by note id. It saves the footer
 * list's scroll position and first-row offset before the view model update, then restores them in
 * a posted runnable. The saved values live on the shared RecyclerViewHolder, and the runnable
 * reads them from there.
 */
package app.actions;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;

import chat.ChatMessageItem;

import app.connect2.ImportStateLambda;
import dispatch.SelsaRixUpdater;
import app.log.AppLog;
import app.trainingplan.reducer.ResultFilterReducer;

import duplicate.DuplicateDataDialogManager;

import selsarix.SelsaRixVo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class CallbackDispatcher implements Function2 {
    public final int kind;
    public final Object target;

    @Override
    public final Object invoke(Object o, Object o2) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AiMessageItemBinder.ViewHolder holder = (AiMessageItemBinder.ViewHolder) target;
                String text = (String) o;
                holder.onAction.invoke(new com.dorbevo.sigma.chat.binder.ChatEvent.ReferMessage(
                        holder.getItem(), text
                ));
                return Boolean.TRUE;
            }
            case 1: {
                Function2 onAction = (Function2) target;
                // Both arguments are unboxed and reboxed, so nulls throw NullPointerException
                // instead of being passed on.
                int start = (Integer) o;
                int end = (Integer) o2;
                onAction.invoke(start, end);
                return Unit.INSTANCE;
            }
            default: {
                DataImportFragment dataImportFragment = (DataImportFragment) target;
                String nid = (String) o;
                SelsaRixVo.SelsaRixInfo selsaRixInfo = (SelsaRixVo.SelsaRixInfo) o2;
                // 1. 记录滚动位置
                DuplicateDataDialogManager.RecyclerViewHolder vh1 = dataImportFragment.footerAdapter.getValue();
                RecyclerView.LayoutManager manager = vh1.recyclerView.getLayoutManager();
                LinearLayoutManager layoutManager = manager instanceof LinearLayoutManager ? (LinearLayoutManager) manager : null;
                // When the layout manager is not linear, position 0 and offset 0 are saved, and
                // the restore step below is skipped as well.
                int firstVisiblePosition = layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
                // 记下位置
                vh1.savedPosition = firstVisiblePosition;
                View firstVisibleView = layoutManager != null ? layoutManager.findViewByPosition(firstVisiblePosition) : null;
                // The offset is the first visible row's top edge, so a row scrolled 40px out of
                // view gives -40, which scrollToPositionWithOffset uses to put it back in the same
                // place.
                int offset = firstVisibleView != null ? firstVisibleView.getTop() : 0;
                // 记下偏移量
                vh1.savedOffset = offset;

                DataImportViewModel viewModel5 = dataImportFragment.getViewModel();
                if (nid != null) {
                    // A blank note id counts as absent. The state update runs only when the id is
                    // non-blank and the info is non-null; otherwise only the scroll restore
                    // happens.
                    if (StringsKt.isBlank(nid)) {
                        nid = null;
                    }
                    if (nid != null && selsaRixInfo != null) {
                        AppLog.logInfo(viewModel5.logTag, "updateSelsaRixItemByNoteId: nid = ".concat(nid));
                        ResultFilterReducer resultFilterReducer = new ResultFilterReducer(nid, 1);
                        SelsaRixUpdater updater = new SelsaRixUpdater(selsaRixInfo, 8);
                        // withState reads the view model's current state and passes it to
                        // ImportStateLambda along with the nid-keyed reducer and the info updater.
                        com.airbnb.mvrx.ViewModelStateContainerKt.withState(viewModel5, new ImportStateLambda(0, viewModel5, resultFilterReducer, updater));
                    }
                }

                DuplicateDataDialogManager.RecyclerViewHolder vh1After = dataImportFragment.footerAdapter.getValue();
                // The restore is posted to the RecyclerView's message queue, so it runs after this
                // callback returns, once the state update has had its chance to rebind the list.
                vh1After.recyclerView.post(() -> {
                    // Restores the position and offset recorded above.
                    RecyclerView.LayoutManager after = vh1After.recyclerView.getLayoutManager();
                    if (after instanceof LinearLayoutManager) ((LinearLayoutManager) after).scrollToPositionWithOffset(vh1After.savedPosition, vh1After.savedOffset);
                });
                return Unit.INSTANCE;
            }
        }
    }

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
