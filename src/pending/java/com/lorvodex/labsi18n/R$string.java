/*
 * Holds int identifiers for string resources, grouped by name prefix into common, diary, equip,
 * shoes and stats entries.
 */
package com.lorvodex.labsi18n;

/**
 * The dollar sign is part of this top-level class's own name, so Java source refers to it as
 * R$string.
 */
public final class R$string {
    /**
     * Each field is a static final int constant, so the compiler copies its value into any class
     * that uses it; changing a value means recompiling those classes.
     */
    public static final int common_confirm = 2131951866;
    public static final int common_km = 2131951892;
    public static final int common_quit = 2131951907;
    public static final int common_saveFailedRetry = 2131951914;
    public static final int common_tryAgainLater = 2131951926;
    public static final int diary_distance = 2131952107;
    public static final int diary_equator = 2131952108;
    public static final int diary_longestKm = 2131952115;
    public static final int diary_northLat = 2131952120;
    public static final int diary_pace = 2131952121;
    public static final int diary_relive = 2131952122;
    public static final int diary_routeCount = 2131952123;
    public static final int diary_southLat = 2131952124;
    public static final int diary_sportMemories = 2131952125;
    public static final int diary_tabChina = 2131952126;
    public static final int diary_tabCountry = 2131952127;
    public static final int diary_totalCalories = 2131952128;
    public static final int diary_zoomMax = 2131952129;
    public static final int diary_zoomMin = 2131952130;
    public static final int equip_addShoes = 2131952136;
    public static final int equip_timesUnit = 2131952143;
    public static final int shoes_aiRecognizing = 2131952790;
    public static final int shoes_alignSideView = 2131952791;
    public static final int shoes_brandRequired = 2131952793;
    public static final int shoes_clearShoesHint = 2131952795;
    public static final int shoes_collectEstimate = 2131952796;
    public static final int shoes_exitConfirmMessage = 2131952801;
    public static final int shoes_initialExceedTarget = 2131952802;
    public static final int shoes_initialMileage = 2131952803;
    public static final int shoes_maxMileageToast = 2131952805;
    public static final int shoes_nameRequired = 2131952806;
    public static final int shoes_nameTooLong = 2131952807;
    public static final int shoes_notRunningShoe = 2131952808;
    public static final int shoes_stay = 2131952817;
    public static final int shoes_targetMileage = 2131952819;
    public static final int shoes_targetMileageMin = 2131952820;
    public static final int stats_bestPace = 2131952875;
    public static final int stats_duration = 2131952878;
}
