/*
 * Maps string resource names under prefixes such as aiChat_, chat_ai_, common_, tp_status_,
 * train_progress_ and training_plan_ to integer resource ids, following the Android R-class
 * pattern of one public static final int per resource. Code passes these ids to resource lookups
 * instead of holding the text.
 */
package com.dorbevo.sigma.chat;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it.
 * Changing an id here has no effect on callers that are already compiled until they are rebuilt.
 * The constants can also serve as switch case labels.
 */
public final class R$string {
    /**
     * Ids rise in the alphabetical order of the names but are not contiguous, as the step from
     * aiChat_bind to aiChat_bindNoteText shows. A neighbor's id cannot be derived by adding one.
     */
    public static final int aiChat_askSig = 2131951677;
    public static final int aiChat_bind = 2131951678;
    public static final int aiChat_bindNoteText = 2131951680;
    public static final int aiChat_bindRecord = 2131951681;
    public static final int aiChat_bindUsageRecord = 2131951682;
    public static final int aiChat_checkIn = 2131951684;
    public static final int aiChat_checkedIn = 2131951685;
    public static final int aiChat_copySuccess = 2131951687;
    /**
     * The full and short date formats are separate resources with distinct ids, so callers must
     * pick one explicitly.
     */
    public static final int aiChat_dateFormatFull = 2131951691;
    public static final int aiChat_dateFormatShort = 2131951692;
    public static final int aiChat_deleteMessageConfirmDescription = 2131951693;
    public static final int aiChat_deleteMessageConfirmTitle = 2131951694;
    public static final int aiChat_deletedReference = 2131951695;
    public static final int aiChat_enableMic = 2131951698;
    public static final int aiChat_feedbackThanks = 2131951699;
    public static final int aiChat_loadingCompleted = 2131951707;
    public static final int aiChat_menuCopy = 2131951710;
    public static final int aiChat_menuDislike = 2131951711;
    public static final int aiChat_menuSelectText = 2131951712;
    public static final int aiChat_networkRetryTip = 2131951717;
    public static final int aiChat_notTypeAnything = 2131951718;
    public static final int aiChat_permissionDeny = 2131951719;
    /**
     * The record tip entries are three independent ids, each read by its own field name.
     */
    public static final int aiChat_recordReleaseToSend = 2131951722;
    public static final int aiChat_recordSlideToCancel = 2131951723;
    public static final int aiChat_recordTooShortTip = 2131951724;
    public static final int aiChat_selected = 2131951728;
    public static final int aiChat_sendNetworkError = 2131951729;
    public static final int aiChat_sigGenerating = 2131951730;
    public static final int aiChat_sigReplying = 2131951731;
    public static final int aiChat_sigTyping = 2131951732;
    public static final int aiChat_sportsSummaryTitle = 2131951735;
    public static final int aiChat_unbindPhone = 2131951740;
    /**
     * From here the names leave the aiChat_ prefix, yet the ascending order holds across every
     * group down to the last field.
     */
    public static final int assessment_submit = 2131951764;
    public static final int chat_ai_request_permission_error = 2131951843;
    public static final int chat_ai_text_tool_long_toast = 2131951844;
    public static final int chat_ai_voice_countdown_tips = 2131951845;
    /**
     * The long prefixed names are kept as they stand, because callers refer to the field name
     * exactly.
     */
    public static final int clientCommon_privacyCompliance_cancelAction = 2131951852;
    public static final int common_delete = 2131951870;
    public static final int common_goEnable = 2131951883;
    public static final int common_kilometers = 2131951891;
    public static final int common_report = 2131951910;
    public static final int common_reportSuccess = 2131951911;
    public static final int permission_declaration = 2131952396;
    public static final int permission_microphoneDesc = 2131952401;
    /**
     * The tp_status_ ids step by one except between tp_status_in_progress and
     * tp_status_pending_start. Each status must therefore be referenced by name, not by an offset
     * from the first id.
     */
    public static final int tp_status_deprecated = 2131952920;
    public static final int tp_status_ended_incomplete = 2131952921;
    public static final int tp_status_generated = 2131952922;
    public static final int tp_status_in_progress = 2131952923;
    public static final int tp_status_pending_start = 2131952925;
    public static final int tp_status_selected = 2131952926;
    /**
     * Three stage strings with consecutive ids, each in its own field, so a stage number has to be
     * mapped to its field explicitly.
     */
    public static final int train_progress_stage_1 = 2131952927;
    public static final int train_progress_stage_2 = 2131952928;
    public static final int train_progress_stage_3 = 2131952929;
    /**
     * The training_plan_ entries form the largest group and sort last, so they hold the highest
     * ids in the class.
     */
    public static final int training_plan_back_to_today = 2131952933;
    public static final int training_plan_flag_btn = 2131952935;
    public static final int training_plan_late_start_confirm_content = 2131952936;
    public static final int training_plan_max_days_toast = 2131952940;
    public static final int training_plan_menu_edit = 2131952941;
    public static final int training_plan_menu_faq = 2131952942;
    public static final int training_plan_not_adjustable = 2131952943;
    public static final int training_plan_out_of_range_tip = 2131952947;
    public static final int training_plan_out_of_range_toast = 2131952948;
    /**
     * The four overwrite_confirm ids (cancel, content, ok, title) are separate constants that a
     * dialog would read together.
     */
    public static final int training_plan_overwrite_confirm_cancel = 2131952949;
    public static final int training_plan_overwrite_confirm_content = 2131952950;
    public static final int training_plan_overwrite_confirm_ok = 2131952951;
    public static final int training_plan_overwrite_confirm_title = 2131952952;
    public static final int training_plan_rest_day_extra_training = 2131952956;
    public static final int training_plan_stage_trained = 2131952957;
    public static final int training_plan_status_completed = 2131952958;
    public static final int training_plan_status_incomplete = 2131952959;
    public static final int training_plan_status_missed = 2131952960;
    public static final int training_plan_status_terminated = 2131952962;
    public static final int training_plan_swap_cant_move_to_past = 2131952963;
    public static final int training_plan_swap_failed = 2131952964;
    public static final int training_plan_swap_success = 2131952965;
    public static final int training_plan_switch_bind = 2131952966;
    public static final int training_plan_tab_month = 2131952967;
    public static final int training_plan_tab_week = 2131952968;
    public static final int training_plan_title = 2131952969;
    public static final int training_plan_today = 2131952970;
    /**
     * The total_ entries are four distinct ids whose order here follows their names, not any order
     * on screen.
     */
    public static final int training_plan_total_km = 2131952971;
    public static final int training_plan_total_label = 2131952972;
    public static final int training_plan_total_sessions = 2131952973;
    public static final int training_plan_total_weeks = 2131952974;
}
