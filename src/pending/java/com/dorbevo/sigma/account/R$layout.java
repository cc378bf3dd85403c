/*
 * Holds layout resource identifiers, the kind of integer that Activity.setContentView and
 * LayoutInflater.inflate accept to choose which layout Android inflates; being constant int
 * fields, each is copied into the classes that read it.
 */
package com.dorbevo.sigma.account;

public final class R$layout {
    public static final int activity_account = 2131558428;
    public static final int activity_close_account = 2131558430;
    public static final int activity_deactivate_account = 2131558432;
    public static final int activity_login_entry = 2131558438;
    public static final int activity_permission_setting = 2131558441;
    public static final int activity_profile_item = 2131558443;
    public static final int activity_sns_login = 2131558449;
    public static final int activity_system_setting = 2131558451;
    public static final int activity_talk_with_dev = 2131558452;
    public static final int activity_version_info = 2131558455;
    public static final int banner_image_title = 2131558460;
    public static final int dialog_phone_bind = 2131558529;
    public static final int dialog_private_layout = 2131558532;
    public static final int dialog_teenager_protect = 2131558545;
    public static final int fragment_avatar_edit = 2131558551;
    /**
     * fragment_onboard_select_age, fragment_onboard_select_gender, the four fragment_onboard_step
     * constants and fragment_onboarding run through the consecutive values 2131558577 to
     * 2131558583.
     */
    public static final int fragment_onboard_select_age = 2131558577;
    public static final int fragment_onboard_select_gender = 2131558578;
    public static final int fragment_onboard_step_three = 2131558579;
    public static final int fragment_onboard_stepfour = 2131558580;
    public static final int fragment_onboard_stepone = 2131558581;
    public static final int fragment_onboard_stepthree_end = 2131558582;
    public static final int fragment_onboarding = 2131558583;
    public static final int fragment_splash = 2131558604;
    public static final int recycle_item_gender = 2131558781;
    public static final int recycle_item_running_phase = 2131558788;
    /**
     * view_setting_entry_item and view_setting_permission_item are adjacent values, 2131558839 and
     * 2131558840, closing the list.
     */
    public static final int view_setting_entry_item = 2131558839;
    public static final int view_setting_permission_item = 2131558840;
}
