/*
 * Serves as one click listener for several unrelated screens. The field kind picks the branch, and
 * first and second carry that branch's targets, which are cast again on every click. Most branches
 * forward the click to a callback, an adapter listener or a route. They return quietly when the
 * needed callback, context or position is missing. The branches for kind 0, kind 6 and the default
 * also close a dialog.
 */
package app.action;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.zalnoren.proto.EventType;
import app.router2.FlooRouter;
import app.school.dto.SelsaRix;
import app.school3.SchoolRankInfo;
import app.sharekey.AnalyticsReporter;
import app.storage.KeyValueStore;

import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView;
import com.dorbevo.sigma.reactnative.IronBoxViewManager;
import com.dorbevo.sigma.route.adapter.LordeVioDetailPhotoAdapter;
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment;
import com.dorbevo.sigma.run.pk.adapter.PkRankingAdapter;
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) this.first;
                AlertDialog alertDialog = (AlertDialog) this.second;
                // The agreement flag is stored before the callback runs, so anything the callback
                // triggers already sees it as set.
                KeyValueStore.create("_app_privacy_key").putBoolean2("_app_privacy_agree_info", true);
                function0.invoke();
                alertDialog.dismiss();
                return;
            case 1:
                MaterialPreviewBottomView.BottomViewAdapter bottomViewAdapter = (MaterialPreviewBottomView.BottomViewAdapter) this.first;
                Item item = (Item) this.second;
                MaterialPreviewBottomView.BottomActionListener bottomActionListener = bottomViewAdapter.getListener();
                // Without a registered listener the selection is dropped and the click does
                // nothing.
                if (bottomActionListener != null) {
                    bottomActionListener.onItemSelected(item);
                    return;
                }
                return;
            case 2:
                IronBoxViewManager.handleIronBoxPress((ThemedReactContext) this.first, (IronBoxView) this.second, view);
                return;
            case 3:
                LordeVioDetailPhotoAdapter.PhotoViewHolder photoViewHolder = (LordeVioDetailPhotoAdapter.PhotoViewHolder) this.first;
                LordeVioDetailPhotoAdapter lordeVioDetailPhotoAdapter = (LordeVioDetailPhotoAdapter) this.second;
                int bindingAdapterPosition = photoViewHolder.getBindingAdapterPosition();
                // -1 is the position a holder reports when it is not currently bound to an adapter
                // position, so such clicks are ignored rather than passing an invalid index to the
                // callback.
                if (bindingAdapterPosition != -1) {
                    lordeVioDetailPhotoAdapter.getOnPhotoClick().invoke(Integer.valueOf(bindingAdapterPosition));
                    return;
                }
                return;
            case 4:
                CallaRenNewFragment callaRenNewFragment = (CallaRenNewFragment) this.first;
                SelsaRix selsaRix = (SelsaRix) this.second;
                Context context = callaRenNewFragment.getContext();
                // getContext is null when the fragment is not attached, and then no navigation
                // happens. %23 in the route is the URL-encoded '#' that starts the colour value.
                if (context != null) {
                    FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/note-detail?noteId=" + selsaRix.getNoteId() + "&custom_backgroundColor=%230E0E11&closeMore=true").navigate(context, null);
                    return;
                }
                return;
            case 5:
                PkRankingAdapter pkRankingAdapter = (PkRankingAdapter) this.first;
                SchoolRankInfo schoolRankInfo = (SchoolRankInfo) this.second;
                Function1 function1 = pkRankingAdapter.getOnItemClick();
                // The click callback is optional. When it is unset, the row click has no effect.
                if (function1 != null) {
                    function1.invoke(schoolRankInfo);
                    return;
                }
                return;
            case 6:
                ShareKeyContentConfirmDialogFragment shareKeyContentConfirmDialogFragment = (ShareKeyContentConfirmDialogFragment) this.first;
                Bundle bundle = (Bundle) this.second;
                // actionHandled makes this branch one-shot. A second tap before the dialog closes
                // neither reports the event again nor calls the listener twice.
                if (shareKeyContentConfirmDialogFragment.actionHandled) {
                    return;
                }
                shareKeyContentConfirmDialogFragment.actionHandled = true;
                Map<String, Object> parseTrackParams = shareKeyContentConfirmDialogFragment.parseTrackParams(bundle);
                Map<String, String> withReportTime = AnalyticsReporter.withReportTime(parseTrackParams);
                // Copying into a fresh LinkedHashMap lets popup_action be added while keeping the
                // insertion order of the timed parameters.
                Map<String, String> params = new LinkedHashMap<>(withReportTime);
                params.put("popup_action", "2");
                AnalyticsReporter.reportEvent(116487, "sigma_route_share_sigma_route_share_backpopup_click", EventType.CLICK, params);
                String string = bundle.getString("occurrence_id");
                ShareKeyContentConfirmDialogFragment.Listener listener;
                // The listener is called only when the bundle carries an occurrence_id and a
                // listener is set. The dialog is dismissed in either case, after the event has
                // been reported.
                if (string != null && (listener = shareKeyContentConfirmDialogFragment.getListener()) != null) {
                    listener.onPrimaryClick(string);
                }
                shareKeyContentConfirmDialogFragment.dismiss();
                return;
            default:
                LinkedList linkedList = (LinkedList) this.first;
                Dialog dialog = (Dialog) this.second;
                // A null list is tolerated. The dialog is cancelled whether or not there was a
                // list to clear.
                if (linkedList != null) {
                    linkedList.clear();
                }
                dialog.cancel();
                return;
        }
    }
}
