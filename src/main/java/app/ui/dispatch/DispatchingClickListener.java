/*
 * Routes clicks from several unrelated views to one of eight actions, chosen by an integer kind
 * fixed at construction. Each action casts the untyped target and arg to the types it expects. The
 * creator must pair each kind with matching target and arg types, because a mismatch fails with a
 * ClassCastException only when the view is clicked. Every action completes inside onClick, and any
 * kind other than 0 to 6 falls through to the share-key dialog handler.
 */
package app.ui.dispatch;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.sellafen.slytherin.share.dialog.ShareDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbevo.sigma.account.login.SNSLoginActivity;
import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;
import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding;
import com.dorbevo.sigma.chat.view.ChatInputView;
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup;
import com.dorbevo.sigma.connect.dialog.DuplicateDataOptionAdapter;
import com.dorbevo.sigma.route.adapter.LordeVioMapAppAdapter;
import com.dorbevo.sigma.run.widget.camera.ZoomControlView;
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment;
import com.dorbevo.sigma.sharekey.ShareKeyYuganSportDialogFragment;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.jalvenor.MapApp;
import app.sharekey.AnalyticsReporter;
import chat.StateMessageItem;
import selsarix.SelsaRixVo;

import java.util.LinkedHashMap;
import java.util.Map;

// Click handler shared by several screens; kind selects the action.
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Receiver of the action; its runtime type depends on kind, for example a ShareDialog for kind
     * 0 or a ZoomControlView for kind 6.
     */
    public final Object target;
    /**
     * Second object the action needs, such as a view, a message or a Bundle; for kind 0 it may be
     * null.
     */
    public final Object arg;

    public final int kind;

    public DispatchingClickListener(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                ShareDialog receiver = (ShareDialog) target;
                SimpleDraweeView draweeView = (SimpleDraweeView) arg;
                int defaultIndex = ShareDialog.DEFAULT_INDEX;

                // Dismisses first, then detaches the image view's controller; a null drawee simply
                // skips that second step.
                receiver.dismiss();
                if (draweeView != null) {
                    draweeView.setController(null);
                }
                return;
            }
            case 1: {
                SNSLoginActivity receiver = (SNSLoginActivity) target;
                EditText editText = (EditText) arg;

                // The activity's resend: the code goes again to the number typed in editText.
                receiver.resendVerifyCode(editText);
                return;
            }
            case 2: {
                UserMessageItemBinder.ViewHolder receiver = (UserMessageItemBinder.ViewHolder) target;
                StateMessageItem message = (StateMessageItem) arg;
                int defaultFlag = UserMessageItemBinder.ViewHolder.DEFAULT_FLAG;

                // The selection is cleared only when the bubble popup is not open; while the popup
                // shows, this click does nothing.
                if (!receiver.getBubblePopup().isShowing()) {
                    ItemEvent.ClearSelection clearSelectionItem = new ItemEvent.ClearSelection(message);
                    receiver.onAction.invoke(clearSelectionItem);
                }
                return;
            }
            case 3: {
                ChatInputViewLayoutBinding binding = (ChatInputViewLayoutBinding) target;
                ChatInputView chatInputView = (ChatInputView) arg;

                binding.referText.setText("");
                // Clearing referMessage as well keeps the hidden quote from
                // staying attached to the input.
                binding.groupRefer.setVisibility(View.GONE);
                chatInputView.setReferMessage(null);
                return;
            }
            case 4: {
                DuplicateDataOptionAdapter receiver = (DuplicateDataOptionAdapter) target;
                DuplicateDataOptionAdapter.ViewHolder holder = (DuplicateDataOptionAdapter.ViewHolder) arg;
                int emptyValue = DuplicateDataOptionAdapter.ViewHolder.emptyValue;

                // Position is read at click time rather than captured at bind time, because rows
                // may have moved since binding; NO_POSITION means the holder is not bound to a
                // row, so the click is dropped.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                receiver.selectedIndex = position;
                // The whole list is redrawn so that both the previously selected row and the new
                // one refresh.
                receiver.notifyDataSetChanged();
                SelsaRixVo.SelsaRixInfo item = receiver.items.get(receiver.selectedIndex);
                // A null item still calls onItemClick, passing null instead of skipping the call.
                String noteId = item != null ? item.getNoteId() : null;
                receiver.onItemClick.invoke(noteId);
                return;
            }
            case 5: {
                LordeVioMapAppAdapter receiver = (LordeVioMapAppAdapter) target;
                MapApp mapApp = (MapApp) arg;
                int defaultViewType = LordeVioMapAppAdapter.DEFAULT_VIEW_TYPE;

                // Forwards the MapApp bound to this row to the adapter's click callback.
                receiver.getOnAppClick().invoke(mapApp);
                return;
            }
            case 6: {
                ZoomControlView receiver = (ZoomControlView) target;
                TextView textView = (TextView) arg;
                int defaultZoomIndex = ZoomControlView.DEFAULT_ZOOM_INDEX;

                AppLog.logDebug("ZoomControlView", "用户点击 1x 按钮");
                // Plays click feedback on the tapped label before switching the view to zoom index
                // 0.
                ZoomControlView.playClickFeedback(textView);
                receiver.selectZoom(0);
                return;
            }
            default: {
                ShareKeyYuganSportDialogFragment receiver = (ShareKeyYuganSportDialogFragment) target;
                Bundle trackParams = (Bundle) arg;
                // dismissHandled makes this run at most once, so a second click before the dialog
                // disappears does nothing.
                if (!receiver.dismissHandled) {
                    receiver.dismissHandled = true;
                    Map withReportTime = AnalyticsReporter.withReportTime(receiver.parseTrackParams(trackParams));
                    // The report map is copied into a LinkedHashMap so popup_action can be added
                    // without touching the returned map, and insertion order is kept.
                    Map mutableMap = new LinkedHashMap<>(withReportTime);
                    mutableMap.put("popup_action", "2");
                    AnalyticsReporter.reportEvent(116487, "sigma_route_share_sigma_route_share_backpopup_click", EventType.CLICK, mutableMap);
                    // onPrimaryClick fires only when occurrence_id is present and a callback is
                    // set; the dialog is dismissed in every case.
                    String string = trackParams.getString("occurrence_id");
                    if (string != null) {
                        ShareKeyContentConfirmDialogFragment.Listener listener = receiver.callback;
                        if (listener != null) {
                            listener.onPrimaryClick(string);
                        }
                    }
                    receiver.dismiss();
                }
                return;
            }
        }
    }
}
