/*
 * Handles the close and retake buttons of the shoe edit screen for one fragment. Each click first
 * sends its own tracking event, then branches on isCreateMode(). In create mode the action asks
 * for confirmation, through the fragment's exit dialog or a retake dialog built here. Outside
 * create mode it cancels the fragment's job, if any, and reports to the fragment's listener at
 * once, in that order.
 */
package shoe.edit;

import com.lorvodex.labsi18n.R;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.recovery.RunLogSink;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

// Handles the close (actionId 0) and retake (other actionId) buttons of the shoe edit page.
public final class ShoeEditClickListener implements View.OnClickListener {

    /**
     * 0 selects the close handler; any other value selects retake.
     */
    public final int actionId;
    public final ShoeEditFragment fragment;

    public ShoeEditClickListener(ShoeEditFragment shoeEditFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = shoeEditFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                ShoeEditFragment.Companion companion = ShoeEditFragment.Companion;
                ShoeEditFragment fragment = this.fragment;
                EventTracker create = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
                builder.eventId = 107854;
                builder.pageName = "edit_page";
                builder.eventName = "Running_Shoes_shoe_edit_close_click";
                builder.eventType = EventType.CLICK;
                create.track(builder);
                // Create mode hands the decision to the fragment's exit confirmation instead of
                // leaving directly.
                if (fragment.isCreateMode()) {
                    fragment.showExitConfirmDialog();
                } else {
                    AppLog.logDebug("ShoeEditFragment", "C 页：退出");
                    // The job is cancelled before onCancel, and both steps are skipped quietly
                    // when the job or listener is null.
                    Job coroutineJob = fragment.getJob();
                    if (coroutineJob != null) {
                        coroutineJob.cancel((CancellationException) null);
                    }
                    ShoeEditFragment.Listener listener = fragment.getListener();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            }
            default:
                ShoeEditFragment.Companion companion2 = ShoeEditFragment.Companion;
                ShoeEditFragment fragment2 = this.fragment;
                EventTracker create2 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder builder2 = new TrackEvent2.EventBuilder();
                builder2.eventId = 107855;
                builder2.pageName = "edit_page";
                builder2.eventName = "Running_Shoes_shoe_retake_click";
                builder2.eventType = EventType.CLICK;
                create2.track(builder2);
                if (fragment2.isCreateMode()) {
                    // This branch is entered only after isCreateMode() returned true, and the
                    // ternary picks shoes_clearShoesHint in that case and the edit-mode retake
                    // message otherwise.
                    String string = fragment2.getString(fragment2.isCreateMode() ? R.string.shoes_clearShoesHint : com.dorbevo.sigma.run.R.string.shoe_retake_confirm_msg_edit);
                    CommonAlertDialogFragment commonAlertDialogFragment = new CommonAlertDialogFragment();
                    commonAlertDialogFragment.title = string;
                    commonAlertDialogFragment.messageResId = com.dorbevo.sigma.run.R.string.album_retakePhoto;
                    commonAlertDialogFragment.titleCentered = true;
                    commonAlertDialogFragment.cancelText = fragment2.getString(R.string.shoes_stay);
                    // Only the confirm button gets an action, a CollectionAction built from the
                    // fragment with code 24; cancelAction stays null.
                    commonAlertDialogFragment.cancelAction = null;
                    commonAlertDialogFragment.showCancelButton = true;
                    String string2 = fragment2.getString(R.string.common_confirm);
                    com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction collectionAction = new com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction(fragment2, 24);
                    commonAlertDialogFragment.confirmText = string2;
                    commonAlertDialogFragment.confirmAction = collectionAction;
                    commonAlertDialogFragment.showConfirmButton = true;
                    // Both cancel flags are false, so back and outside touches do not close the
                    // dialog; a button must be chosen.
                    commonAlertDialogFragment.cancelable = false;
                    commonAlertDialogFragment.canceledOnTouchOutside = false;
                    FragmentManager childFragmentManager = fragment2.getChildFragmentManager();
                    // An impression event with its own id, page and name is sent just before the
                    // dialog appears.
                    EventTracker create3 = TrackerFactory.getTracker();
                    TrackEvent2.EventBuilder builder3 = new TrackEvent2.EventBuilder();
                    builder3.eventId = 84651;
                    builder3.pageName = "running_container_page";
                    builder3.eventName = "running_end_short_distance_alert";
                    builder3.eventType = EventType.IMPRESSION;
                    create3.track(builder3);
                    // The child fragment manager ties the dialog to this fragment; the tag names
                    // it ShoeRetakeConfirmDialog.
                    commonAlertDialogFragment.show(childFragmentManager, "ShoeRetakeConfirmDialog");
                } else {
                    // Outside create mode the retake proceeds without a dialog: the run is logged
                    // with the mode flag, the job is cancelled, and the listener is told.
                    RunLogSink.logLine("C 页重新拍摄确认：确认重拍 → 返回页面 A，isCreateMode=", fragment2.isCreateMode(), "ShoeEditFragment");
                    Job coroutineJob2 = fragment2.getJob();
                    if (coroutineJob2 != null) {
                        coroutineJob2.cancel((CancellationException) null);
                    }
                    ShoeEditFragment.Listener listener2 = fragment2.getListener();
                    if (listener2 != null) {
                        // The listener receives the current isCreateMode() value through
                        // onVisibilityChanged.
                        listener2.onVisibilityChanged(fragment2.isCreateMode());
                    }
                }
                break;
        }
    }
}
