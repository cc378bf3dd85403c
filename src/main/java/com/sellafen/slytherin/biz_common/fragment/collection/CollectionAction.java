/*
 * A single zero-argument callback type that stands in for many unrelated actions: the constructor
 * captures a receiver object and a case id, and invoke switches on the id, casts the receiver to
 * the type that case expects, then either performs a side effect and returns Unit or builds and
 * returns a value such as a dialog, adapter, string, view model or config object. Each caller must
 * pair an id with a receiver of the matching type; a mismatch fails with ClassCastException only
 * when invoke runs. Ids 0 to 26 have explicit cases and any other id, negative ones included,
 * falls through to the voice speaker choice.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.State;

import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment;
import com.dorbevo.sigma.EntryActivity;
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment;
import com.dorbevo.sigma.account.fragment.onboard.StepFourFragment;
import com.dorbevo.sigma.account.login.LoginEntryActivity;
import com.dorbevo.sigma.album.preview.view.NestedAppCompatSeekBar;
import com.dorbevo.sigma.chat.binder.AiMessageActionListener;
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState;
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;
import com.dorbevo.sigma.home.HomeActivity;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.route.adapter.LordeVioMapAppAdapter;
import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment;
import com.dorbevo.sigma.route.viewmodel.LordeVioMainViewModel;
import com.dorbevo.sigma.run.adapter.PrizeSizeAdapter;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment;
import com.dorbevo.sigma.run.notification.RunNotificationService;
import com.dorbevo.sigma.run.shoes.ShoeEditFragment;
import com.dorbevo.sigma.trail.TrailFragment;
import com.lorvodex.android.apm_core.TrackerEventDetail;

import app.account3.AccountManager;
import common.SimpleAction;
import kotlin.jvm.functions.Function0;
import kotlin.Triple;
import kotlin.Unit;
import config.ConfigCenter;
import com.google.gson.reflect.TypeToken;
import app.widget.LoadingDialog;
import selsarix.SelsaRixVo;
import app.config10.CnyConfig;
import app.download5.DownloadPool;
import app.animation4.DispatchLambda;
import app.zalnoren.proto.EventType;
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel;
import app.tasks.TaskDispatcher;
import app.run3.AnalyticsReporter;
import app.download5.LocationPermissionHelper;
import app.download5.LocationScene;
import logging.Logger;
import app.markdown.style.MarkdownChipPlugin;
import note.NoteIdParser;
import app.recovery2.PublishRegistry;
import app.router2.FlooRouter;
import app.dispatch4.DispatchFunction;
import app.run.RunningTrackState;
import app.image.preview.SeekBarTouchHelper;
import broadcast.rule.Speaker;
import app.home.HomeEventHandler;
import app.tracking.TrackEvent;
import app.tracking.Tracker;
import app.tracking.Trackers;
import app.plan.TrainingDay;
import app.voice2.VoiceSettingsRepository;

import kotlinx.coroutines.Job;

import java.util.List;
import java.util.UUID;

public final class CollectionAction implements Function0 {

    /**
     * Fixed at construction; it picks the branch on every invoke, so one instance always runs the
     * same action.
     */
    public final int caseId;

    /**
     * Kept as Object because its real type depends on caseId; cases 1 and 2 never read it.
     */
    public final Object receiver;

    /**
     * Arguments come as owner then id, the reverse of the field order.
     */
    public CollectionAction(Object owner, int id) {
        this.caseId = id;
        this.receiver = owner;
    }

    @Override
    public final Object invoke() {
        // The case id selects which captured action runs on the receiver.
        switch (this.caseId) {
            case 0:
                return reloadCollection();
            // Case 1 ignores the receiver entirely and only reads the config value.
            case 1:
                // The type token lets the config center deserialize the
                // "downloader_cny_main_config" JSON into CnyConfig. Each call passes a fresh
                // instance.
                return ConfigCenter.INSTANCE.getValue(new CnyConfig(), "downloader_cny_main_config", new TypeToken<CnyConfig>() {}.getType());
            // Returns the device id; the receiver is not read.
            case 2:
                return readAppValue();
            case 3:
                return showEntrySplash();
            // Case 4 returns a dialog that cannot be dismissed by back or outside taps, while case
            // 5 keeps LoadingDialog's own cancel behaviour.
            case 4:
                return createPhoneBindLoadingDialog();
            case 5:
                return createStepFourLoadingDialog();
            case 6:
                return readLoginPageSource();
            case 7:
                return createSeekBarTouchHelper();
            // Forwards to the listener's onAction, then reports Unit as every side-effect case
            // does.
            case 8:
                ((AiMessageActionListener) this.receiver).onAction();
                return Unit.INSTANCE;
            case 9:
                // readChipColor already yields an Integer; this unboxes and reboxes it, so the
                // value is unchanged.
                return Integer.valueOf(readChipColor().intValue());
            case 10:
                return openTrainingPlanCalendar();
            case 11:
                // Returns the pager's current, target and settled pages in that order.
                return readPagerPages();
            case 12:
                return cancelGarminConnect();
            case 13:
                return parseDiaryNoteId();
            case 14:
                return readValleNoNoteId();
            // Run start from the home screen: optional tab analytics, then a new run session id,
            // two tracking events that use it, and finally the location permission request that
            // gates the run.
            case 15:
                HomeActivity homeActivity = (HomeActivity) this.receiver;
                BaseHomeFragment currentFragment = homeActivity.getTabFragmentSwitcher().getCurrentFragment();
                HomeFragment homeFragment = null;
                if (currentFragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) currentFragment;
                }
                // The tab analytics are sent only when the visible tab is a HomeFragment; on any
                // other tab the run start still continues.
                if (homeFragment != null) {
                    AnalyticsReporter.reportTabPageDefaults$default(115648, "running_start", homeFragment.buildEntryParams(), homeFragment.getRunPlan(), null, null, 48);
                }
                // Starts a new run session id and logs it.
                Logger.debug("SportTrackingManager", "generateRunSessionId: "
                        + (com.bellanor.google.protobuf.u_2.d = UUID.randomUUID() + "_" + System.currentTimeMillis()));
                // This event reads the shared field u_2.d assigned in the log line just above, so
                // the assignment must stay before both tracking calls.
                TrackEvent.Builder builder = new TrackEvent.Builder();
                builder.eventId = 114152;
                builder.pageName = "running_map_page";
                builder.eventName = "pre_running_start";
                builder.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
                builder.putString("custom_user_id", AccountManager.getUserId2());
                builder.eventType = EventType.CLICK;
                Trackers.get().track(builder);
                TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
                detailBuilder.eventName = "pre_running_start";
                detailBuilder.setSampleRate(1.0);
                detailBuilder.putString("page_name", "running_map_page");
                detailBuilder.putString("custom_user_id", AccountManager.getUserId2());
                // Both trackers get the same session id and user id for the same pre-start moment.
                detailBuilder.putString("run_session_id", com.bellanor.google.protobuf.u_2.d);
                com.lorvodex.android.apm_core.TrackerManager.track(detailBuilder);
                // The DownloadPool is keyed by its own fresh random UUID, separate from the run
                // session id.
                LocationScene scene = LocationScene.HOME_START_RUN;
                HomeEventHandler startRunAction = new HomeEventHandler(homeActivity, 0);
                SimpleAction sharedAction = new SimpleAction(15);
                TaskDispatcher homeAction = new TaskDispatcher(homeActivity, 14);
                // The activity is passed both as the context and as the second argument, with the
                // three callback objects built above and a final false flag.
                LocationPermissionHelper.requestLocationChecked(homeActivity, homeActivity, scene,
                        new DownloadPool(UUID.randomUUID().toString(), scene), sharedAction, homeAction, startRunAction, false);
                return Unit.INSTANCE;
            case 16:
                return getLordeVioViewModel();
            case 17:
                return openTrainingDayDetail();
            case 18:
                return createMapAppAdapter();
            case 19:
                return dismissMarathonCamera();
            case 20:
                return dismissRunCamera();
            case 21:
                return createPublishLoadingDialog();
            case 22:
                return createPrizeSizeAdapter();
            case 23:
                return shutdownNotificationService();
            case 24:
                return confirmShoeRetake();
            case 25:
                ((Function0) this.receiver).invoke();
                return Unit.INSTANCE;
            case 26:
                return endTrailRun();
            // Reached for any id not listed above.
            default:
                return defaultSpeaker();
        }
    }

    /**
     * Case 0: asks the collection fragment to load its data again.
     */
    private Unit reloadCollection() {
        ((PieceCollectionFragment) this.receiver).loadData();
        return Unit.INSTANCE;
    }

    /**
     * Case 2: returns the device id from DeviceUtils, whatever the method name suggests.
     */
    private Object readAppValue() {
        return com.lorvodex.utils.core.DeviceUtils.getDeviceId();
    }

    private Unit showEntrySplash() {
        ((EntryActivity) this.receiver).showSplash();
        return Unit.INSTANCE;
    }

    /**
     * The result is typed as Dialog even though a LoadingDialog is built.
     */
    private Dialog createPhoneBindLoadingDialog() {
        PhoneBindBottomSheetFragment phoneBindBottomSheetFragment = (PhoneBindBottomSheetFragment) this.receiver;
        LoadingDialog loadingDialog = new LoadingDialog(phoneBindBottomSheetFragment.requireContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    /**
     * Case 5: uses the fragment's context, so the fragment must be attached or requireContext
     * throws.
     */
    private LoadingDialog createStepFourLoadingDialog() {
        return new LoadingDialog(((StepFourFragment) this.receiver).requireContext());
    }

    /**
     * Intent.getStringExtra yields null when no "page_source" extra was supplied.
     */
    private String readLoginPageSource() {
        return ((LoginEntryActivity) this.receiver).getIntent().getStringExtra("page_source");
    }

    private SeekBarTouchHelper createSeekBarTouchHelper() {
        NestedAppCompatSeekBar seekBar = (NestedAppCompatSeekBar) this.receiver;
        return new SeekBarTouchHelper(seekBar);
    }

    /**
     * The colour state is evaluated on each call; any Number it yields is narrowed with intValue.
     */
    private Integer readChipColor() {
        return ((Number) ((MarkdownChipPlugin) this.receiver).colorState.invoke()).intValue();
    }

    private Unit openTrainingPlanCalendar() {
        State planState = (State) this.receiver;
        String goalGroupId = ((TrainingPlanState) planState.getValue()).getGoalGroupId();
        String planId = ((TrainingPlanState) planState.getValue()).getPlanId();
        Tracker tracker = Trackers.get();
        TrackEvent.Builder builder = new TrackEvent.Builder();
        builder.eventId = 103911;
        builder.eventName = "Chatbox_calendar_click";
        builder.eventType = EventType.CLICK;
        builder.putString("goal_group_id", goalGroupId);
        builder.putString("plan_id", planId);
        tracker.track(builder);
        Logger.info("TrainingPlanEvent", "reportChatboxCalendarClick: goalGroupId=" + goalGroupId + ", planId=" + planId);
        // Boolean.FALSE is passed as the fallback argument along with the Boolean type token, so
        // the native route is the default branch.
        boolean booleanValue = (Boolean) ConfigCenter.INSTANCE.getValue(Boolean.FALSE, "train_plan_calender_rn",
                new TypeToken<Boolean>() {}.getType());
        Logger.log("ConfigSyncManager", "trainPlanCalenderRn=" + booleanValue);
        String route = booleanValue ? "sigma://rn/snitch-rn/training-plan-calendar" : "sigma://training_plan/calendar";
        FlooRouter.INSTANCE.build(route).withString("group_id", ((TrainingPlanState) planState.getValue()).getGoalGroupId())
                .withString("plan_id", ((TrainingPlanState) planState.getValue()).getPlanId()).withInt(1, "mode")
                .withString("page_from", "chatbox").navigate(false);
        return Unit.INSTANCE;
    }

    /**
     * Makes three separate reads of the pager state, one per Triple slot.
     */
    private Triple<Integer, Integer, Integer> readPagerPages() {
        return new Triple<>(Integer.valueOf(((PagerState) this.receiver).getCurrentPage()), Integer.valueOf(((PagerState) this.receiver).getTargetPage()), Integer.valueOf(((PagerState) this.receiver).getSettledPage()));
    }

    /**
     * Runs the view model's cancel step inside withState, then records the cancel-confirm click
     * with link_health_app_type 2.
     */
    private Unit cancelGarminConnect() {
        GarminConnectViewModel viewModel = ((GarminConnectFragment) this.receiver).getViewModel();
        com.airbnb.mvrx.ViewModelStateContainerKt.withState(viewModel, new DispatchLambda(viewModel, 18));
        Tracker tracker = Trackers.get();
        TrackEvent.Builder builder = new TrackEvent.Builder();
        builder.eventId = 86059;
        builder.pageName = "usercenter_link_health_apps";
        builder.eventName = "usercenter_cancel_confirm";
        builder.putInt(2, "link_health_app_type");
        builder.eventType = EventType.CLICK;
        tracker.track(builder);
        return Unit.INSTANCE;
    }

    private Object parseDiaryNoteId() {
        // The diary entry's note id as a number (null when it is not one).
        return NoteIdParser.parse(((SelsaRixVo.SelsaRixInfo) this.receiver).getNoteId());
    }

    /**
     * Never returns null: with missing arguments or no "key_note_id" entry it returns "".
     */
    private String readValleNoNoteId() {
        BaseBundle arguments = ((HomeValleNoGaoDeFragment) this.receiver).getArguments();
        String string = arguments == null ? null : arguments.getString("key_note_id");
        return string == null ? "" : string;
    }

    /**
     * Case 16: hands back the home fragment's existing view model rather than creating one.
     */
    private LordeVioMainViewModel getLordeVioViewModel() {
        return ((HomeFragment) this.receiver).getLordeVioMainViewModel();
    }

    /**
     * Opens the RN training-day detail for this day and plan, tagged page_from "run_tab".
     */
    private Unit openTrainingDayDetail() {
        final TrainingDay day = (TrainingDay) this.receiver;
        FlooRouter.INSTANCE.build("sigma://rn/snitch-rn/training-day-detail").withString("day_id", day.getDayId()).withString("plan_id", day.getPlanId()).withString("page_from", "run_tab").navigate(false);
        return Unit.INSTANCE;
    }

    private LordeVioMapAppAdapter createMapAppAdapter() {
        final LordeVioMapSelectDialogFragment lordeVioMapSelectDialogFragment = (LordeVioMapSelectDialogFragment) this.receiver;
        // The adapter gets the map-app selection (DispatchFunction 21) bound to this dialog fragment.
        return new LordeVioMapAppAdapter((kotlin.jvm.functions.Function1) new DispatchFunction(lordeVioMapSelectDialogFragment, 21));
    }

    /**
     * Case 19: closes the marathon camera; case 20 below closes the run camera only after its
     * animation.
     */
    private Unit dismissMarathonCamera() {
        ((MarathonCameraFragment) this.receiver).dismissFragment();
        return Unit.INSTANCE;
    }

    private Unit dismissRunCamera() {
        ((RunCameraFragment) this.receiver).dismissAfterAnimation();
        return Unit.INSTANCE;
    }

    /**
     * Case 21: uses requireContext, so the publish fragment must still be attached.
     */
    private LoadingDialog createPublishLoadingDialog() {
        return new LoadingDialog(((RunningNotePublishFragment) this.receiver).requireContext());
    }

    /**
     * Builds the size list from the prize_size string array; Arrays.asList gives a fixed-size list
     * backed by that array.
     */
    private PrizeSizeAdapter createPrizeSizeAdapter() {
        return new PrizeSizeAdapter(java.util.Arrays.asList(((SchoolGameAddressFragment) this.receiver).getResources().getStringArray(com.dorbevo.sigma.run.R.array.prize_size)));
    }

    /**
     * Stops the notification service with the fixed reason "capture_persistence_fail_closed".
     */
    private Unit shutdownNotificationService() {
        ((RunNotificationService) this.receiver).shutdownWithReason("capture_persistence_fail_closed");
        return Unit.INSTANCE;
    }

    /**
     * Cancels the fragment's running job, if any, before notifying the listener with the current
     * create mode; a null job or listener is simply skipped.
     */
    private Unit confirmShoeRetake() {
        ShoeEditFragment shoeEditFragment = (ShoeEditFragment) this.receiver;
        Logger.log("ShoeEditFragment", "C 页重新拍摄确认：确认重拍 → 返回页面 A，isCreateMode=" + shoeEditFragment.isCreateMode());
        Job job = shoeEditFragment.getJob();
        if (job != null) {
            job.cancel(null);
        }
        ShoeEditFragment.Listener listener = shoeEditFragment.getListener();
        if (listener != null) {
            listener.onVisibilityChanged(shoeEditFragment.isCreateMode());
        }
        return Unit.INSTANCE;
    }

    /**
     * Abandons the pending publish for this trail's note with reason "normal_end" only when the
     * current metrics count as a long run; otherwise it does nothing.
     */
    private Unit endTrailRun() {
        TrailFragment trailFragment = (TrailFragment) this.receiver;
        if (RunningTrackState.isLongRun(trailFragment.getStartRunViewModel().getMetricsState().getValue())) {
            PublishRegistry.Companion.getInstance().abandon(trailFragment.noteId, "normal_end");
        }
        return Unit.INSTANCE;
    }

    /**
     * Starts from MALE_CALM. For example, firstInstallTime 1000 with lastUpdateTime 5000 keeps
     * MALE_CALM, while equal times switch to NEW_USER_DEFAULT.
     */
    private Speaker defaultSpeaker() {
        VoiceSettingsRepository voiceSettingsRepository = (VoiceSettingsRepository) this.receiver;
        Speaker speaker = Speaker.MALE_CALM;
        try {
            PackageManager packageManager = voiceSettingsRepository.context.getPackageManager();
            Context context = voiceSettingsRepository.context;
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // A fresh install that was never updated gets the new-user voice.
            if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
                speaker = Speaker.NEW_USER_DEFAULT;
            }
            return speaker;
        } catch (Throwable e) {
            // Any failure while reading package info also yields the new-user voice, so MALE_CALM
            // is returned only after a successful read shows an update.
            return Speaker.NEW_USER_DEFAULT;
        }
    }
}
