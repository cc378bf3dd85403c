/*
 * One click listener for seven unrelated views: the branch number given at construction picks the
 * action, and the two stored objects are cast to that branch's types. Branch 0 closes a piece
 * popup, animating it into an on-screen widget rectangle when the bridge supplies one, and
 * dismissing at once otherwise. The other branches share a piece collection, start a phone bind
 * from the SMS login screen, or forward the click to a listener or callback held by the receiver.
 * The local videoKey and dismissed values are used only by branch 0.
 */
package app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.BaseBundle;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;

import com.sellafen.slytherin.biz_common.databinding.FragmentPieceBinding;
import com.sellafen.slytherin.biz_common.fragment.IronBoxBridge;
import com.sellafen.slytherin.biz_common.fragment.PieceFragment;
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionShareFragment;
import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.dorbevo.sigma.account.databinding.ActivitySnsLoginBinding;
import com.dorbevo.sigma.account.login.SNSLoginActivity;
import com.dorbevo.sigma.account.viewmodel.AccountBindingViewModel;
import com.dorbevo.sigma.album.api.data.Item;
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextViewAdapter;
import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;
import com.dorbevo.sigma.chat.databinding.ChatEmptyViewBinding;
import com.dorbevo.sigma.chat.view.ChatEmptyView;
import com.dorbevo.sigma.connect.view.diary.TimeLineSelsaRixView;

import java.util.Set;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;

import app.ui2.ItemActionListener;
import app.zalnoren.proto.EventType;
import account.bind.BindPhoneJob;
import account.AccountBindTracker;
import chat.StateMessageItem;
import app.coroutines.CoroutineLauncher;
import kotlin.jvm.functions.Function1;
import app.log.AppLog;
import app.dispatch5.LoginPageMode;
import player.VideoPlayerPool;
import app.share.ShareManager;
import selsarix.SelsaRixVo;
import kotlin.text.StringsKt;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

/**
 * Each instance is bound to one branch. No branch reads the clicked view argument.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int branch;
    public final Object receiver;
    public final Object payload;

    public ClickDispatcher(int n, Object object, Object object2) {
        this.branch = n;
        this.receiver = object;
        this.payload = object2;
    }

    @Override
    public final void onClick(View view) {
        String videoKey = null;
        boolean dismissed = false;
        switch (this.branch) {
            case 0: {
                PieceFragment fragment = (PieceFragment) this.receiver;
                FragmentPieceBinding binding = (FragmentPieceBinding) this.payload;
                // Milliseconds the popup was open. An open timestamp of zero or less reports 0
                // instead of a time measured from the epoch.
                long duration = fragment.openTimestamp > 0L ? System.currentTimeMillis() - fragment.openTimestamp : 0L;
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.Builder event = new TrackEvent.Builder();
                event.eventId = 100260;
                event.pageName = "fragment_popup";
                event.eventName = "sigma_fragment_popup_close";
                event.eventType = EventType.CLICK;
                event.withAttribute(fragment.fragmentId, "fragment_id");
                event.withAttribute(duration, "duration");
                tracker.send(event);
                BaseBundle arguments = fragment.getArguments();
                // The video key is handed on unless the arguments ask to skip video playback. With
                // no arguments at all, the key is handed on.
                if (arguments != null ? !arguments.getBoolean("arg_skip_video_playback", false) : true) {
                    videoKey = fragment.videoKey;
                }
                AppLog.logInfo("PieceFragment", "btnClose clicked, trying dismiss animation");
                AppLog.logInfo("DismissChain", "[2] btnClose clicked");
                // Completion action for the animated path. It carries the video key, which is null
                // when playback was skipped.
                CallbackDispatcher onDismissed = new CallbackDispatcher(0, fragment, videoKey);
                AppLog.logInfo("PieceFragment", "tryPlayDismissAnimation: enter, bridge=" + IronBoxBridge.callback);
                IronBoxBridge.IronBoxBridgeListener bridge = IronBoxBridge.callback;
                // A missing bridge and a missing widget rectangle both leave dismissed false,
                // which sends control to the non-animated dismiss below.
                if (bridge == null) {
                    AppLog.logWarn("PieceFragment", "tryPlayDismissAnimation: bridge is null, skip animation");
                } else {
                    Rect ironBoxScreenRect = bridge.getIronBoxScreenRect();
                    AppLog.logInfo("PieceFragment", "tryPlayDismissAnimation: widgetRect=" + ironBoxScreenRect);
                    if (ironBoxScreenRect == null) {
                        AppLog.logWarn("PieceFragment",
                                "tryPlayDismissAnimation: getIronBoxScreenRect returned null, skip animation");
                    } else {
                        ConstraintLayout root = binding.rootView;
                        // The metrics stay zero if the activity, window manager or display is
                        // unavailable, which makes heightPixels 0.
                        DisplayMetrics metrics = new DisplayMetrics();
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            WindowManager windowManager = activity.getWindowManager();
                            if (windowManager != null) {
                                Display defaultDisplay = windowManager.getDefaultDisplay();
                                if (defaultDisplay != null) {
                                    defaultDisplay.getMetrics(metrics);
                                }
                            }
                        }
                        int heightPixels = metrics.heightPixels;
                        // The widget counts as fully visible only if its bottom edge lies within
                        // the screen height.
                        boolean fullyVisible = ironBoxScreenRect.bottom <= heightPixels;
                        float exactCenterX = ironBoxScreenRect.exactCenterX();
                        // Example of the cut-off case: screen height 2400 and a rect from 2300 to
                        // 2500 (height 200) aim at y = 2400 - 100 = 2300 instead of the true
                        // center 2400. height() / 2 is integer division.
                        float exactCenterY;
                        if (fullyVisible) {
                            exactCenterY = ironBoxScreenRect.exactCenterY();
                        } else {
                            // widget is cut off at the bottom: aim at a box resting on the screen edge
                            exactCenterY = heightPixels - ironBoxScreenRect.height() / 2;
                        }
                        // Asks the bridge to scroll to the widget before the animation starts.
                        bridge.notifyRnScrollToIronBox();
                        int[] location = new int[2];
                        root.getLocationOnScreen(location);
                        float left = location[0];
                        // Center of the root in screen coordinates: its on-screen top-left plus
                        // half its size.
                        float centerX = root.getWidth() / 2.0F + left;
                        float top = location[1];
                        float centerY = root.getHeight() / 2.0F + top;
                        // Shrinks the root to the widget's width, and the same factor is used on
                        // both axes. For example, a 270 px widget over a 1080 px root gives 0.25.
                        float scale = (float) ironBoxScreenRect.width() / root.getWidth();
                        // Offsets that move the root's center onto the target center.
                        float deltaX = exactCenterX - centerX;
                        float deltaY = exactCenterY - centerY;
                        AppLog.logInfo("PieceFragment",
                                "tryPlayDismissAnimation: widgetRect=" + ironBoxScreenRect + " fullyVisible=" + fullyVisible
                                + " targetCenter=(" + exactCenterX + "," + exactCenterY + ") scale=" + scale
                                + " delta=(" + deltaX + "," + deltaY + ")");
                        DecelerateInterpolator interpolator = new DecelerateInterpolator();
                        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(root, View.SCALE_X, new float[]{1.0F, scale});
                        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(root, View.SCALE_Y, new float[]{1.0F, scale});
                        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(root, View.TRANSLATION_X,
                                new float[]{0.0F, deltaX});
                        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(root, View.TRANSLATION_Y,
                                new float[]{0.0F, deltaY});
                        // Alpha follows the two-stage curve of AnimatorUpdateDispatcher branch 0
                        // rather than a linear fade.
                        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        alphaAnimator.addUpdateListener(new AnimatorUpdateDispatcher(root, 0));
                        // All five animators share the 320 ms duration and the decelerate
                        // interpolator. The end listener receives the root and the completion
                        // action.
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator, alphaAnimator);
                        set.setDuration(320L);
                        set.setInterpolator(interpolator);
                        set.addListener(new DismissAnimationListener(root, onDismissed));
                        set.start();
                        // Marks the animated path as taken, so the fallback below is skipped.
                        dismissed = true;
                    }
                }
                AppLog.logInfo("PieceFragment", "tryPlayDismissAnimation returned: dismissed=" + dismissed);
                AppLog.logInfo("DismissChain", "[4] dismissed=" + dismissed);
                // Fallback: dismisses at once and, when a non-empty video key was taken, marks
                // that pooled player inactive here, since the completion action is not run on this
                // path.
                if (!dismissed) {
                    fragment.dismissWithoutAnimation();
                    if (videoKey != null && videoKey.length() != 0) {
                        Set<String> activeKeys = VideoPlayerPool.activeKeys;
                        VideoPlayerPool.get(videoKey).setActive(false);
                    }
                }
                return;
            }
            case 1: {
                PieceCollectionShareFragment fragment = (PieceCollectionShareFragment) this.receiver;
                ShareBean shareBean = fragment.shareBean;
                // Nothing happens without a share bean. Otherwise the click is reported with the
                // value 1, and the bean is shared with the WX share type from the hosting
                // activity.
                if (shareBean != null) {
                    PieceCollectionShareFragment.reportShareClick("1");
                    FragmentActivity activity = fragment.requireActivity();
                    ShareType shareType = ShareType.WX;
                    ShareManager.share(activity, shareBean, shareType);
                }
                return;
            }
            case 2: {
                SNSLoginActivity activity = (SNSLoginActivity) this.receiver;
                EditText phoneInput = (EditText) this.payload;
                ActivitySnsLoginBinding binding = activity.binding;
                // A disabled login button marks a click already in progress, so a repeat click
                // only logs.
                if (!binding.btnLogin.isEnabled()) {
                    AppLog.logInfo("SNSLoginActivity",
                            "\u6309\u94ae\u9632\u6296\uff1a\u9632\u6b62\u91cd\u590d\u70b9\u51fb");
                } else {
                    AppLog.logInfo("SNSLoginActivity",
                            "\u7acb\u5373\u7981\u7528\u6309\u94ae\uff0c\u9632\u6b62\u91cd\u590d\u70b9\u51fb");
                    // Disabled before any other work, so a second click hits the check above until
                    // something enables the button again.
                    activity.binding.btnLogin.setEnabled(false);
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent.Builder event = new TrackEvent.Builder();
                    event.eventId = 85017;
                    event.pageName = "onboarding_sms_login";
                    event.eventName = "onboarding_sms_login_click";
                    event.eventType = EventType.CLICK;
                    tracker.send(event);
                    // All spaces are removed and then the ends are trimmed: "12 34 5 " becomes
                    // "12345".
                    String phone = StringsKt.trim((CharSequence) StringsKt.replace(phoneInput.getText().toString(), " ", "", false)).toString();
                    Editable text = activity.binding.passWord.getText();
                    String code;
                    // A null editable or null text falls back to an empty code.
                    if (text == null || (code = text.toString()) == null) {
                        code = "";
                    }
                    final String smsCode = code;
                    LoginPageMode mode = activity.getLoginType();
                    // In LOGIN mode this handler only disables the button, sends the click event
                    // and reads the inputs.
                    switch (mode) {
                        case LOGIN: {
                            // Left: SNSLoginActivity.kt logs in from its own btnLogin listener (snsLoginViewModel.login); it has no SmsLoginTask.
                            break;
                        }
                        case BIND_PHONE:
                        case CHANGE_PHONE: {
                            // The loading dialog is shown before the bind job is launched.
                            activity.getLoadingDialog().show();
                            AccountBindingViewModel viewModel = activity.getBindingViewModel();
                            LoginPageMode currentMode = activity.getLoginType();
                            // Change-phone mode is tracked as CHANGE_BIND and bind-phone mode as
                            // BIND.
                            AccountBindTracker.BindEventType action = currentMode == LoginPageMode.CHANGE_PHONE
                                    ? AccountBindTracker.BindEventType.CHANGE_BIND
                                    : AccountBindTracker.BindEventType.BIND;
                            AccountBindTracker.BindChannel target = AccountBindTracker.BindChannel.PHONE;
                            // A new random session id per click is cached in the tracker and sent
                            // with the start event.
                            String sessionId = UUID.randomUUID().toString();
                            AccountBindTracker.cachedSession = new AccountBindTracker.Session(sessionId, action, target);
                            AccountBindTracker.trackBindEvent(true, action, target, sessionId, 0, null);
                            // The job gets the cleaned phone, the raw code, the number 86, the
                            // tracked action and the mode, and runs in the view model's scope.
                            BindPhoneJob bindPhoneJob = new BindPhoneJob(viewModel, phone, code, 86, action, currentMode);
                            CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, null,
                                    (scope, continuation) -> bindPhoneJob.run(continuation), 3);
                            break;
                        }
                        default:
                            // Any other login mode throws NoWhenBranchMatchedException. By then
                            // the button is already disabled and the click event already sent.
                            throw new NoWhenBranchMatchedException();
                    }
                }
                return;
            }
            case 3: {
                NoSlotBottomGoNextViewAdapter adapter = (NoSlotBottomGoNextViewAdapter) this.receiver;
                Item item = (Item) this.payload;
                // The adapter listener is optional; with none set, the click is ignored.
                ItemActionListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
                return;
            }
            case 4: {
                UserMessageItemBinder.ViewHolder holder = (UserMessageItemBinder.ViewHolder) this.receiver;
                StateMessageItem item = (StateMessageItem) this.payload;
                // Asks the holder's action callback to push the message item again through a
                // RePush event.
                holder.onAction.invoke(new ItemEvent.RePush(item));
                return;
            }
            case 5: {
                Function1 onSuggestionClick = (Function1) this.receiver;
                ChatEmptyViewBinding binding = (ChatEmptyViewBinding) this.payload;
                // Passes the current text of the first suggestion view to the callback.
                onSuggestionClick.invoke(binding.emptySug1.getText().toString());
                return;
            }
            default: {
                TimeLineSelsaRixView diaryView = (TimeLineSelsaRixView) this.receiver;
                SelsaRixVo.SelsaRixInfo entry = (SelsaRixVo.SelsaRixInfo) this.payload;
                // Forwards the tapped entry to the view's duplicate-item click listener when one
                // is set. Otherwise the click is ignored.
                Function1 onItemClick = diaryView.getOnDuplicateItemClickListener();
                if (onItemClick != null) {
                    onItemClick.invoke(entry);
                }
                return;
            }
        }
    }
}
