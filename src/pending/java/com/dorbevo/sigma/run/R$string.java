/*
 * Maps string names to int IDs of the kind Android text APIs such as Context.getString and
 * TextView.setText(int) take. Every member is a public static final int with a literal value, so
 * readers get the numbers inlined at compile time and need a rebuild to see any change. The values
 * rise strictly in the same order as the names sort by character code, which keeps every ID
 * distinct.
 */
package com.dorbevo.sigma.run;

public final class R$string {
    /**
     * String IDs start here at 2131951683, above every layout, mipmap and raw value in the sibling
     * classes. The compiler sees only int, though, so handing a layout ID to getString still
     * compiles.
     */
    public static final int aiChat_cadenceLabel = 2131951683;
    public static final int aiChat_hoursUnit = 2131951702;
    public static final int album_confirmDeletePhoto = 2131951746;
    public static final int album_retakePhoto = 2131951755;
    public static final int album_selectPhotosFormat = 2131951756;
    public static final int common_cancel = 2131951865;
    public static final int common_confirm = 2131951866;
    public static final int common_confirmDelete = 2131951867;
    public static final int common_goCheck = 2131951882;
    public static final int common_goEnable = 2131951883;
    public static final int common_gotIt = 2131951887;
    public static final int common_km = 2131951892;
    public static final int common_networkErrorRetry = 2131951899;
    public static final int common_next = 2131951901;
    public static final int common_reconsider = 2131951908;
    public static final int common_tenThousand = 2131951922;
    public static final int common_thinkAgain = 2131951923;
    public static final int common_uploadFailed = 2131951927;
    public static final int diary_confirmLeave = 2131952106;
    public static final int equip_bindSuccess = 2131952138;
    public static final int equip_kmSeparator = 2131952140;
    public static final int equip_switchSuccess = 2131952142;
    public static final int equip_timesUnit = 2131952143;
    public static final int equip_unbindSuccess = 2131952144;
    public static final int equip_usedLabel = 2131952145;
    public static final int marathon_medalAiScanning = 2131952257;
    public static final int marathon_medalCaptureFailed = 2131952258;
    public static final int marathon_medalInPassport = 2131952259;
    public static final int marathon_placeBibInFrame = 2131952261;
    public static final int marathon_placeMedalInFrame = 2131952262;
    public static final int marathon_scanComplete = 2131952264;
    public static final int marathon_scanCompleteWait = 2131952265;
    public static final int permission_cameraDesc = 2131952395;
    public static final int permission_declaration = 2131952396;
    /**
     * The 72 in this name is part of the identifier only. The field's value is 2131952410 and
     * holds no length bound that code could read, so any length check needs its limit supplied
     * separately; the same applies to post_nameMax24.
     */
    public static final int post_addressMax72 = 2131952410;
    public static final int post_animals = 2131952412;
    public static final int post_comingSoon = 2131952423;
    public static final int post_dataSavedExitDiscard = 2131952429;
    public static final int post_end = 2131952438;
    public static final int post_exitDiscardTip = 2131952439;
    public static final int post_hours = 2131952446;
    public static final int post_imageMaxLimitTip = 2131952448;
    public static final int post_invalidPhone = 2131952451;
    public static final int post_join = 2131952452;
    public static final int post_kilometersKm = 2131952453;
    public static final int post_minutes = 2131952461;
    public static final int post_nameMax24 = 2131952463;
    public static final int post_notStarted = 2131952469;
    public static final int post_only10minAdjustment = 2131952471;
    public static final int post_others = 2131952472;
    /**
     * Like post_only10minAdjustment, the digits in this name are text in the identifier, not a
     * number the code can use. The field is just ID 2131952473.
     */
    public static final int post_phone11Digits = 2131952473;
    public static final int post_replace = 2131952480;
    public static final int post_retake = 2131952481;
    public static final int post_seconds = 2131952485;
    public static final int post_shootInFrame = 2131952487;
    public static final int post_todaysWeather = 2131952496;
    public static final int profile_nicknameInvalidChars = 2131952506;
    /**
     * This entry sorts before the route_book_ entries because 'a' is below 'u'. That places it at
     * 2131952537, four below route_book_city_mode_tip at 2131952541. Its prefix differs, so a
     * search for route_book_ misses it.
     */
    public static final int road_book_city_route_count = 2131952537;
    public static final int route_book_city_mode_tip = 2131952541;
    public static final int route_book_collection_title = 2131952543;
    public static final int route_book_dialog_filter_title = 2131952544;
    public static final int route_book_distance_from_you_km = 2131952545;
    public static final int route_book_distance_from_you_meter = 2131952546;
    public static final int route_book_empty_no_data = 2131952547;
    public static final int route_book_empty_tip = 2131952548;
    public static final int route_book_error_tip = 2131952549;
    public static final int route_book_location_fail = 2131952550;
    public static final int route_book_reset = 2131952551;
    public static final int route_book_retry = 2131952552;
    public static final int route_detail_stat_ascent = 2131952556;
    public static final int route_detail_stat_distance = 2131952557;
    public static final int route_detail_stat_shade = 2131952558;
    public static final int route_detail_stat_street_lamp = 2131952559;
    public static final int route_map_app_baidu = 2131952561;
    public static final int route_map_app_gaode = 2131952562;
    public static final int route_map_app_tencent = 2131952564;
    public static final int route_map_end_label = 2131952565;
    public static final int route_map_no_app = 2131952566;
    public static final int route_nav_dialog_desc = 2131952570;
    public static final int route_nav_location_not_ready = 2131952573;
    public static final int run_autoSavedLongInterval = 2131952579;
    public static final int run_autoSettledShort = 2131952580;
    public static final int run_continueRun = 2131952585;
    public static final int run_disable = 2131952586;
    public static final int run_entry_mode_free_run = 2131952593;
    public static final int run_entry_mode_target_run = 2131952594;
    public static final int run_entry_mode_training_plan = 2131952595;
    /**
     * These hold IDs of text, not distances. 2131952612 is an identifier, so arithmetic on it
     * yields no kilometres.
     */
    public static final int run_fullMarathonDistance = 2131952612;
    public static final int run_halfMarathonDistance = 2131952613;
    /**
     * Names sort by raw character code, not ignoring case. run_inWorkout (2131952615) comes before
     * run_incompleteAlertTitle (2131952616) because uppercase W is below lowercase c, and the IDs
     * follow that order.
     */
    public static final int run_inWorkout = 2131952615;
    public static final int run_incompleteAlertTitle = 2131952616;
    public static final int run_location_permission_tip = 2131952617;
    public static final int run_longPressEndWorkout = 2131952618;
    public static final int run_minutesUnit = 2131952623;
    public static final int run_notification_guide_dialog_msg = 2131952626;
    public static final int run_notification_recovering = 2131952627;
    public static final int run_paceAdvancedSpeedup = 2131952629;
    public static final int run_paceAerobic = 2131952630;
    public static final int run_paceEasyJog = 2131952631;
    public static final int run_paceExceedsRecord = 2131952632;
    public static final int run_paceJogWorkout = 2131952633;
    public static final int run_paceProCompetition = 2131952634;
    public static final int run_paceWalkRelax = 2131952636;
    public static final int run_paceWarmup = 2131952637;
    public static final int run_realtimePace = 2131952641;
    public static final int run_runFirst = 2131952648;
    public static final int run_runMood = 2131952649;
    public static final int run_runTooShortEnd = 2131952652;
    public static final int run_speaker_female_gentle = 2131952661;
    public static final int run_speaker_male_calm = 2131952662;
    public static final int run_statusPaused = 2131952664;
    public static final int run_totalDistance = 2131952667;
    public static final int run_workoutPaused = 2131952675;
    public static final int run_workoutPaused2 = 2131952676;
    public static final int shoe_cutout_upload_failed = 2131952782;
    /**
     * The shoe_ entries all sit below the shoes_ entries because '_' (95) sorts below 's' (115).
     * shoe_retire_km_range is 2131952789 and shoes_brandTooLong is 2131952794, so the two prefixes
     * form separate groups.
     */
    public static final int shoe_init_km_negative = 2131952783;
    public static final int shoe_init_km_range = 2131952784;
    public static final int shoe_param_error = 2131952785;
    public static final int shoe_param_error_generic = 2131952786;
    public static final int shoe_retake_confirm_msg_edit = 2131952787;
    public static final int shoe_retire_km_negative = 2131952788;
    public static final int shoe_retire_km_range = 2131952789;
    public static final int shoes_brandTooLong = 2131952794;
    public static final int shoes_enterName = 2131952799;
    public static final int shoes_selectShoes = 2131952815;
    public static final int shoes_usageScenarioRequired = 2131952822;
    public static final int shoes_usageScenarioTooLong = 2131952823;
    public static final int stats_avgHeartRate = 2131952872;
    public static final int stats_duration = 2131952878;
    public static final int stats_elevationGain = 2131952879;
    public static final int stats_paceAnalogy = 2131952883;
    public static final int stats_tenThousandKm2 = 2131952885;
    public static final int stats_totalKm = 2131952887;
    /**
     * This ends the string range at 2131952889, which is 1206 above aiChat_cadenceLabel at
     * 2131951683. The 134 fields spread across that span, so code must never derive one string ID
     * by adding an offset to another.
     */
    public static final int stats_weeklyKm = 2131952889;
}
