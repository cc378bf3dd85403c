/*
 * Routes taps from many unrelated screens through one View.OnClickListener, choosing each screen's
 * action by an integer fixed at construction. The constructor stores the target object and the
 * kind, and onClick switches on the kind, casts the target to the type that branch expects and
 * runs that screen's action. Kinds 0 to 28 each have their own branch, and any other value falls
 * to the default branch, which treats the target as a MarathonFragment. Some branches also log or
 * send tracking events, and some do nothing. The two final fields are the only state, so each
 * instance always runs the same branch.
 */
package app.dispatch2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.sellafen.slytherin.biz_common.widget.SimpleDialog;
import com.sellafen.slytherin.share.dialog.ShareDialogFragment;
import com.google.android.material.search.SearchView;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.activity.DeactivateAccountActivity;
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;
import com.dorbevo.sigma.account.dialog.PrivateDialog;
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment;
import com.dorbevo.sigma.account.login.CloseAccountActivity;
import com.dorbevo.sigma.account.viewmodel.OnboardingViewModel;
import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2;
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout;
import com.dorbevo.sigma.album.select.widget.CommonListPopWindow;
import com.dorbevo.sigma.chat.bean.ChatPageArgs;
import com.dorbevo.sigma.chat.binder.base.BaseSigMsgViewHolder;
import com.dorbevo.sigma.chat.dialog.ReferPreviewDialog;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.page.ChatViewModel;
import com.dorbevo.sigma.connect.dialog.DeleteDialog;
import com.dorbevo.sigma.connect.fragment.ConnectAppFragment;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.home.dialog.JalveNorSelectedBottomDialog;
import com.dorbevo.sigma.home.view.PreSchoolGameCardView;
import com.dorbevo.sigma.profile.VersionInfoActivity;
import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity;
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment;
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment;
import com.dorbevo.sigma.run.fragment.MapRunGameFragment;
import com.dorbevo.sigma.run.fragment.MarathonFragment;
import com.lorvodex.library.videoedit.chatbot.IXavChatBotClient;
import com.lorvodex.utils.core.KeyboardUtils;

import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import app.coroutines.CoroutineLauncher;

import kotlin.Unit;

import account.observers.ConfirmClickListener;
import account.observers.DeleteAccountClickListener;

import app.lambdas.GotoNextStepCoroutine;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.resources.LanguageManager;

import app.animation4.ProviderSwitch;

import app.log.AppLog;

import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;

import app.zalnoren.proto.EventType;

import kotlin.reflect.KProperty;

import onboarding.OnboardingDraft;

import account.bind.StateUpdateMapper;

import app.clip.ClipResultListener;

import app.config11.Caches;
import app.config11.SigTipsEvent;

import app.speech2.DeepLinkParser;

import analytics.events.MarathonTracker;
import analytics.events.ReviewStatus;

import com.dorbevo.sigma.run.fragment.delegate.BottomSheetDelegate;

import app.router2.FlooRouter;

// Shared click listener; kind selects which target's action runs.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and never changes after construction. Values 0 through 28 have
     * their own cases, and every other value, negative ones included, runs the default
     * MarathonFragment branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. It must be an instance of the type that the branch for
     * kind casts to. The cast happens on every click, so a mismatch shows up only at tap time, as
     * a ClassCastException.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, so a call such as new ClickDispatcher(dialog, 0)
     * builds the SimpleDialog negative-button handler.
     */
    public ClickDispatcher(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Each case returns on its own, so no branch falls through into the next. Only case 21 reads
     * the tapped view, and it uses it for its context.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj;
        switch (this.kind) {
            case 0:
                SimpleDialog simpleDialog = (SimpleDialog) this.target;
                // The tap is forwarded to the negative listener stored on the dialog's builder.
                // The dialog itself and 0 are passed as the which argument. When no negative
                // listener was set, the tap does nothing here and the dialog stays open.
                DialogInterface.OnClickListener onClickListener = simpleDialog.getBuilder().getNegativeListener();
                if (onClickListener != null) {
                    onClickListener.onClick(simpleDialog, 0);
                    return;
                }
                return;
            case 1:
                ((ShareDialogFragment) this.target).safeDismiss();
                return;
            case 2:
                // SearchView's private (View) click lambdas (clear and back buttons) use its private state, not reachable; the case does nothing.
                return;
            case 3:
                DeactivateAccountActivity deactivateAccountActivity = (DeactivateAccountActivity) this.target;
                AppLog.logInfo("DeactivateAccountActivity", "用户点击确认注销按钮");
                // The ProviderSwitch is built with 8 and handed to the confirm button's
                // DeleteAccountClickListener, so the deletion path receives it only if the user
                // confirms.
                ProviderSwitch providerSwitch = new ProviderSwitch(8);
                // Calling getClass on the target throws a NullPointerException when the target is
                // null, before any dialog is built.
                deactivateAccountActivity.getClass();
                SimpleDialog.Builder builder = new SimpleDialog.Builder(deactivateAccountActivity);
                builder.setMessageColor(Color.parseColor("#8AFFFFFF"));
                builder.setMessageSize(12.0f);
                builder.setButtonPadding(14);
                builder.setTitle(LanguageManager.getLocalizedString(R.string.setting_deleteAccountAlertTitle));
                builder.setMessage(LanguageManager.getLocalizedString(R.string.setting_accountDeleteWarning));
                // The message, title and all button labels come from LanguageManager, so the
                // dialog follows the app's chosen language rather than the system strings. Cancel
                // gets a ConfirmClickListener with 0, and confirm gets the delete listener.
                builder.setNegativeButton(LanguageManager.getLocalizedString(R.string.setting_deleteAccountCancel), new ConfirmClickListener(0));
                builder.setPositiveButton(LanguageManager.getLocalizedString(R.string.setting_deleteAccountConfirm), new DeleteAccountClickListener(providerSwitch, 0));
                builder.build().show();
                // Both click events are sent right after the dialog is shown, on every tap,
                // whichever button the user picks later. They share one page name and one
                // EventType value.
                EventTracker eventTracker4 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder4 = new TrackEvent2.EventBuilder();
                eventBuilder4.eventId = 84667;
                eventBuilder4.pageName = "usercenter_acc_revoke";
                eventBuilder4.eventName = "usercenter_acc_revoke_alert";
                EventType eventType2 = EventType.CLICK;
                eventBuilder4.eventType = eventType2;
                eventTracker4.track(eventBuilder4);
                EventTracker eventTracker5 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder5 = new TrackEvent2.EventBuilder();
                eventBuilder5.eventId = 84847;
                eventBuilder5.pageName = "usercenter_acc_revoke";
                eventBuilder5.eventName = "usercenter_revoke_click";
                eventBuilder5.eventType = eventType2;
                eventTracker5.track(eventBuilder5);
                return;
            case 4:
                // The one-key bind click is tracked first, and only then does the action run
                // through runAfterAgreement. So the event is recorded even if the agreement step
                // never lets the action run.
                PhoneBindBottomSheetFragment phoneBindBottomSheetFragment = (PhoneBindBottomSheetFragment) this.target;
                int i3 = PhoneBindBottomSheetFragment.DEFAULT_FLAG;
                EventType eventType3 = EventType.CLICK;
                EventTracker eventTracker6 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder6 = new TrackEvent2.EventBuilder();
                eventBuilder6.eventId = 121771;
                eventBuilder6.pageName = "account_bind_dialog";
                eventBuilder6.eventName = "onboarding_bind_onekey_click";
                eventBuilder6.eventType = eventType3;
                eventTracker6.track(eventBuilder6);
                // The deferred action is built with the fragment and 2, and runAfterAgreement
                // decides when or whether it runs.
                phoneBindBottomSheetFragment.runAfterAgreement(new androidx.activity.DeferredCheckAction(phoneBindBottomSheetFragment, 2));
                return;
            case 5:
                PrivateDialog privateDialog = (PrivateDialog) this.target;
                // The personal-info callback receives the dialog itself, so the handler can
                // dismiss or inspect it.
                privateDialog.getOnPersonalInfoClick().invoke(privateDialog);
                return;
            case 6:
                // StepOneFragment's nickname confirm needs its private validateNickname, and nothing builds kind 6 (the fragment's Kotlin handles the click); the case does nothing.
                return;
            case 7:
                ((CloseAccountActivity) this.target).finish();
                return;
            case 8:
                ClipActivity clipActivity = (ClipActivity) this.target;
                ClipResultListener clipResultListener = ClipActivity.sharedResultListener;
                // The cancel is logged before any listener runs.
                AppLog.logInfo("ClipActivity", "cropcancle: onClick");
                // The cancel goes to the listener returned by resultListener(). When that returns
                // null, no listener is told, but the activity still finishes.
                ClipResultListener clipResultListener2 = clipActivity.resultListener();
                if (clipResultListener2 != null) {
                    clipResultListener2.onCancel();
                }
                clipActivity.finish();
                return;
            case 9:
                MaterialPreviewAdapterV2 materialPreviewAdapterV2 = (MaterialPreviewAdapterV2) this.target;
                // With no preview callback set, the click is ignored. The adapter holds it as videoStateCallback.
                Function2<Boolean, Boolean, Boolean> function2 = materialPreviewAdapterV2.getVideoStateCallback();
                if (function2 != null) {
                    // Both flags are passed as false. A null callback leaves the tap with no
                    // effect.
                    function2.invoke(Boolean.FALSE, Boolean.FALSE);
                    return;
                }
                return;
            case 10:
                ((AlbumPopLayout) this.target).showPopupWindow((AlbumPopLayout) this.target);
                return;
            case 11:
                // CommonListPopWindow.animateDismiss is private, and nothing builds kind 11; the case does nothing.
                return;
            case 12:
                ((BaseSigMsgViewHolder) this.target).onRecycle();
                return;
            case 13:
                ReferPreviewDialog referPreviewDialog = (ReferPreviewDialog) this.target;
                ReferPreviewDialog.Companion companion = ReferPreviewDialog.Companion;
                // dismissAllowingStateLoss does not throw when the fragment's state has already
                // been saved, which plain dismiss would.
                referPreviewDialog.dismissAllowingStateLoss();
                return;
            case 14:
                ChatFragment chatFragment = (ChatFragment) this.target;
                FragmentActivity activity2 = chatFragment.getActivity();
                // getActivity is null once the fragment is detached, and the keyboard is hidden
                // only if it is attached and the measured keyboard height is above zero. So a tap
                // with the keyboard already closed does nothing.
                if (activity2 != null && KeyboardUtils.getKeyboardHeight(activity2) > 0) {
                    KeyboardUtils.hideKeyboard(chatFragment.getBinding().chatInputView.getBinding().etInputContent);
                }
                // 8 is View.GONE, so the panel stops taking layout space.
                // fragment_chat_layout holds no extra panel (no view of that kind in the tree), so there is none to hide.
                return;
            case 15:
                DeleteDialog deleteDialog = (DeleteDialog) this.target;
                // The cancel callback runs before the dialog closes, and dismiss runs even when no
                // callback was set.
                Function0<Unit> function02 = deleteDialog.getOnCancel();
                if (function02 != null) {
                    function02.invoke();
                }
                deleteDialog.dismiss();
                return;
            case 16:
                ConnectAppFragment connectAppFragment = (ConnectAppFragment) this.target;
                // requireActivity throws an IllegalStateException if the fragment is not attached,
                // unlike case 17, which checks getActivity for null.
                connectAppFragment.requireActivity().finish();
                return;
            case 17:
                FragmentActivity activity3 = ((DataImportFragment) this.target).getActivity();
                if (activity3 != null) {
                    activity3.finish();
                    return;
                }
                return;
            case 18:
                // HomeFragment has no sig-tips entrance (sigTips), ChatFragment's companion has no show launcher and ChatPageArgs.copy$default is not callable from Java, and nothing builds kind 18; the case does nothing.
                return;
            case 19:
                JalveNorSelectedBottomDialog jalveNorSelectedBottomDialog = (JalveNorSelectedBottomDialog) this.target;
                int i8 = JalveNorSelectedBottomDialog.defaultIndex;
                // The close callback is found only when the parent fragment implements
                // OnCloseListener. A dialog shown with no such parent, for example straight from
                // an activity, just dismisses.
                Fragment parentFragment = jalveNorSelectedBottomDialog.getParentFragment();
                JalveNorSelectedBottomDialog.OnCloseListener jalveNorActionListener = null;
                if (parentFragment instanceof JalveNorSelectedBottomDialog.OnCloseListener) {
                    jalveNorActionListener = (JalveNorSelectedBottomDialog.OnCloseListener) parentFragment;
                }
                if (jalveNorActionListener != null) {
                    jalveNorActionListener.onDialogClosed();
                }
                // The parent is notified before the dismissal, so it still sees the dialog as
                // attached when onDialogClosed runs.
                jalveNorSelectedBottomDialog.dismissAllowingStateLoss();
                return;
            case 20:
                // With no invite listener set, the tap is ignored.
                Function0<Unit> function03 = ((PreSchoolGameCardView) this.target).getOnInviteClickListener();
                if (function03 != null) {
                    function03.invoke();
                    return;
                }
                return;
            case 21:
                VersionInfoActivity versionInfoActivity = (VersionInfoActivity) this.target;
                int i9 = VersionInfoActivity.defaultFlag;
                // The view's own context is used, and the title is an empty string; the other start parameters keep their defaults.
                WebViewActivity.Companion.start(view.getContext(), VersionInfoActivity.withLanguageParam(versionInfoActivity.getTermsUrl()), "", "", "", 0, "", null);
                // The agreement click is tracked after the web page has been asked to start.
                EventTracker eventTracker7 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder7 = new TrackEvent2.EventBuilder();
                eventBuilder7.eventId = 84663;
                eventBuilder7.pageName = "usercenter_app_version";
                eventBuilder7.eventName = "usercenter_agreement";
                eventBuilder7.eventType = EventType.CLICK;
                eventTracker7.track(eventBuilder7);
                return;
            case 22:
                LordeVioMapSelectDialogFragment lordeVioMapSelectDialogFragment = (LordeVioMapSelectDialogFragment) this.target;
                // The tap counts only while the end card is visible. If it is hidden or gone,
                // endSelected and the backgrounds stay as they were.
                if (lordeVioMapSelectDialogFragment.binding.mapSelectEndCard.getVisibility() == View.VISIBLE) {
                    // The flag is set before updateCardBackgrounds is called, so the refresh sees
                    // the new selection.
                    lordeVioMapSelectDialogFragment.endSelected = true;
                    lordeVioMapSelectDialogFragment.updateCardBackgrounds();
                    return;
                }
                return;
            case 23:
                LordeVioMainFragment lordeVioMainFragment = (LordeVioMainFragment) this.target;
                // Open: LordeVioMainFragment (maps) holds no member for this click and nothing builds case 23, so what it runs is unknown.
                // lordeVioMainFragment.doWhenClick(); (no such member, under this or another name, exists anywhere)
                return;
            case 24:
                // The bot is interrupted only if the activity holds a client. Otherwise the tap is
                // ignored.
                IXavChatBotClient iXavChatBotClient = ((ChatBotTestActivity) this.target).chatBotClient;
                if (iXavChatBotClient != null) {
                    iXavChatBotClient.interruptBot();
                    return;
                }
                return;
            case 25:
                MarathonPhotoPreviewActivity marathonPhotoPreviewActivity = (MarathonPhotoPreviewActivity) this.target;
                int i10 = MarathonPhotoPreviewActivity.DEFAULT_START_MODE;
                // The tap is logged, then a finish event with RECOVER_PLATFORM_MEDAL and three
                // empty strings is posted. The activity closes last, so the event is posted while
                // it is still alive.
                AppLog.logInfo("MarathonPhotoPreviewActivity", "点击恢复平台奖牌按钮");
                MarathonTracker.post(new MarathonTracker.MarathonFinishEvent(ReviewStatus.RECOVER_PLATFORM_MEDAL, "", "", ""));
                marathonPhotoPreviewActivity.finish();
                return;
            case 26:
                CommonAlertDialogFragment commonAlertDialogFragment = (CommonAlertDialogFragment) this.target;
                // The confirm action runs before the dialog dismisses, and the dismiss happens
                // whether or not an action was set.
                Function0<Unit> function04 = commonAlertDialogFragment.confirmAction;
                if (function04 != null) {
                    function04.invoke();
                }
                commonAlertDialogFragment.dismiss();
                return;
            case 27:
                CallaRenNewFragment callaRenNewFragment = (CallaRenNewFragment) this.target;
                // The pending state is restored before the sheet is hidden.
                callaRenNewFragment.restorePendingState();
                // STATE_HIDDEN moves the sheet fully off screen, and this happens after
                // restorePendingState has run.
                callaRenNewFragment.getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                return;
            case 28:
                // The delegate is read from the fragment's field both before the check and again
                // just before the toggle.
                MapRunGameFragment parentFragment2 = (MapRunGameFragment) this.target;
                BottomSheetDelegate bottomSheetDelegate = parentFragment2.bottomSheetDelegate;
                if (bottomSheetDelegate == null) {
                    bottomSheetDelegate = null;
                }
                // The sheet is toggled only from the
                // expanded state, so taps in other states are ignored.
                if (bottomSheetDelegate.getBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetDelegate bottomSheetDelegate2 = parentFragment2.bottomSheetDelegate;
                    (bottomSheetDelegate2 != null ? bottomSheetDelegate2 : null).toggleBottomSheetState();
                    return;
                }
                return;
            default:
                // Every kind without its own case lands here, so an unexpected kind casts its
                // target to MarathonFragment.
                MarathonFragment marathonFragment = (MarathonFragment) this.target;
                // getContext is null when the fragment is detached. In that case the passport page
                // is not opened, but the delayed task and the tracking event below still run.
                Context requireContext = marathonFragment.getContext();
                if (requireContext != null) {
                    // The route is built from a fixed URI whose query flags set the page's
                    // background, status bar and navigation options. It is navigated from the
                    // fragment's context with null as the second argument.
                    FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/share-marathon-passport?background_transparent_v2=true&statusbar_transparent=true&needNewRootNavigation=true&enableReverse=false").navigate(requireContext, null);
                }
                // The runnable runs 300 ms after the tap, through the content view's message
                // queue.
                // The fragment's binding is private; its root view's queue is the same main thread.
                marathonFragment.requireView().postDelayed(new androidx.appcompat.widget.ViewPostedTask(marathonFragment, 26), 300L);
                // The event is sent on every tap that reaches this point, whether or not the route
                // was opened.
                EventTracker eventTracker8 = TrackerFactory.getTracker();
                TrackEvent2.EventBuilder eventBuilder8 = new TrackEvent2.EventBuilder();
                eventBuilder8.eventId = 87016;
                eventBuilder8.pageName = "note_detail";
                eventBuilder8.eventName = "note_detail_marathon_show";
                eventBuilder8.eventType = EventType.CLICK;
                eventTracker8.track(eventBuilder8);
                return;
        }
    }
}
