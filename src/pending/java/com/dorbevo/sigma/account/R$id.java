/*
 * Holds view identifiers, the integers that Android view lookups such as findViewById match by
 * value. Each field is a public static final int with a constant initializer, so Java copies the
 * number into each class that reads it and also lets it serve as a switch case label. The values
 * increase down the list, from 2131361939 for accountText to 2131364486 for wechatText.
 */
package com.dorbevo.sigma.account;

public final class R$id {
    public static final int accountText = 2131361939;
    public static final int app_upgrade = 2131361994;
    public static final int arrow = 2131361996;
    /**
     * arrow, arrow_phone and arrow_wchat hold the consecutive values 2131361996 to 2131361998, and
     * the next field jumps to 2131362025, so values need not be contiguous.
     */
    public static final int arrow_phone = 2131361997;
    public static final int arrow_wchat = 2131361998;
    public static final int banner_stepfour = 2131362025;
    public static final int btnBack = 2131362078;
    public static final int btn_agree = 2131362085;
    public static final int btn_confirm_deactivate = 2131362095;
    public static final int btn_disagree = 2131362098;
    public static final int btn_login = 2131362104;
    /**
     * cancelAccountText is 2131362124 but cancelCard is 2131362126, so similar names give no hint
     * that two values are adjacent; compare the numbers themselves.
     */
    public static final int cancelAccountText = 2131362124;
    public static final int cancelCard = 2131362126;
    public static final int cancelText = 2131362127;
    public static final int cb_agreement = 2131362141;
    public static final int cb_phone_bind_agreement = 2131362143;
    public static final int cd_container = 2131362144;
    public static final int center_group = 2131362153;
    public static final int childPiTravel = 2131362170;
    public static final int cl_agreement = 2131362180;
    public static final int cl_phone_bind_agreement = 2131362195;
    public static final int cl_tool_bar = 2131362203;
    public static final int container = 2131362227;
    public static final int copyright_container = 2131362244;
    public static final int desc = 2131362284;
    /**
     * divider_horizontal and divider_vertical differ by one, 2131362390 against 2131362391, so
     * passing the wrong one finds a different view rather than failing to compile.
     */
    public static final int divider_horizontal = 2131362390;
    public static final int divider_vertical = 2131362391;
    public static final int dot = 2131362393;
    public static final int edt_onboard_nickname = 2131362426;
    public static final int edt_year = 2131362429;
    /**
     * et_phone, et_phone_bind_code and et_phone_bind_phone occupy 2131362466 to 2131362468; all
     * three are plain ints, so nothing in their type separates one view from another.
     */
    public static final int et_phone = 2131362466;
    public static final int et_phone_bind_code = 2131362467;
    public static final int et_phone_bind_phone = 2131362468;
    public static final int fl_container = 2131362517;
    public static final int fl_login_method_container = 2131362524;
    public static final int fl_next_step = 2131362530;
    public static final int fl_phone_bind_method = 2131362532;
    public static final int fl_title = 2131362545;
    public static final int fl_weixin_container = 2131362548;
    public static final int imageView = 2131362692;
    public static final int indicator = 2131362702;
    public static final int indicator_view = 2131362704;
    /**
     * The seven item_* constants split into two runs, 2131362729 to 2131362731 and 2131362758 to
     * 2131362761, with no field declared for the values between.
     */
    public static final int item_account_security = 2131362729;
    public static final int item_background_run = 2131362730;
    public static final int item_battery = 2131362731;
    public static final int item_language = 2131362758;
    public static final int item_location = 2131362759;
    public static final int item_notification = 2131362760;
    public static final int item_permission = 2131362761;
    public static final int iv_arrow = 2131362802;
    public static final int iv_avatar = 2131362804;
    public static final int iv_back = 2131362808;
    public static final int iv_close = 2131362817;
    public static final int iv_icon = 2131362838;
    public static final int iv_phone_bind_close = 2131362861;
    public static final int iv_sad_face = 2131362885;
    public static final int iv_step_four = 2131362922;
    public static final int iv_weixin_icon = 2131362935;
    public static final int keyboardGuide = 2131362938;
    /**
     * The five layout_* view ids run without gaps from 2131362949 for layout_phone_bind_code to
     * 2131362953 for layout_quick_login.
     */
    public static final int layout_phone_bind_code = 2131362949;
    public static final int layout_phone_bind_input = 2131362950;
    public static final int layout_phone_bind_one_key = 2131362951;
    public static final int layout_phone_login = 2131362952;
    public static final int layout_quick_login = 2131362953;
    public static final int ll_account_card = 2131362993;
    public static final int ll_banner = 2131363001;
    public static final int ll_code_title = 2131363011;
    public static final int ll_desc = 2131363013;
    public static final int ll_other_login_divider = 2131363029;
    /**
     * ll_permission_card through ll_phone_title take 2131363033 to 2131363036, one per field, in
     * the listed order.
     */
    public static final int ll_permission_card = 2131363033;
    public static final int ll_phase = 2131363034;
    public static final int ll_phone_bind_content = 2131363035;
    public static final int ll_phone_title = 2131363036;
    public static final int ll_step_one_tip = 2131363060;
    public static final int ll_tool_bar = 2131363065;
    public static final int loading = 2131363074;
    public static final int logout = 2131363083;
    public static final int mainIcon = 2131363124;
    public static final int next_step = 2131363310;
    public static final int pag_view_top = 2131363360;
    public static final int pass_word = 2131363367;
    /**
     * personalInfo through phone_number use 2131363381 to 2131363385; phoneNumberText (2131363383)
     * and phone_number (2131363385) are distinct ids, so findViewById with one never returns the
     * view carrying the other.
     */
    public static final int personalInfo = 2131363381;
    public static final int phoneCard = 2131363382;
    public static final int phoneNumberText = 2131363383;
    public static final int phoneText = 2131363384;
    public static final int phone_number = 2131363385;
    public static final int privacy = 2131363521;
    public static final int rcv_gender = 2131363538;
    public static final int rive_view = 2131363594;
    public static final int send_code_layout = 2131363840;
    public static final int slytherin_icon = 2131363902;
    public static final int talkBtn = 2131364053;
    public static final int textView = 2131364061;
    public static final int thirdCollect = 2131364074;
    /**
     * tv_agree, tv_agreement and tv_agreement_hint are 2131364133, 2131364134 and 2131364135; the
     * shared prefix makes them easy to confuse, and the compiler accepts any of them where one is
     * expected.
     */
    public static final int tv_agree = 2131364133;
    public static final int tv_agreement = 2131364134;
    public static final int tv_agreement_hint = 2131364135;
    public static final int tv_carrier_terms = 2131364151;
    public static final int tv_content = 2131364159;
    public static final int tv_copyright = 2131364160;
    public static final int tv_count_down = 2131364162;
    public static final int tv_country_code = 2131364164;
    public static final int tv_desc = 2131364172;
    public static final int tv_icp = 2131364209;
    public static final int tv_logout = 2131364227;
    public static final int tv_masked_phone = 2131364236;
    public static final int tv_next_step = 2131364249;
    public static final int tv_ok = 2131364254;
    public static final int tv_other_phone_login = 2131364256;
    public static final int tv_other_text = 2131364258;
    public static final int tv_personal_info_protection_rules = 2131364264;
    /**
     * The nine tv_phone_bind_* constants fill 2131364265 to 2131364273 without a gap, and
     * tv_phone_title follows at 2131364274.
     */
    public static final int tv_phone_bind_agreement = 2131364265;
    public static final int tv_phone_bind_code_submit = 2131364266;
    public static final int tv_phone_bind_get_code = 2131364267;
    public static final int tv_phone_bind_masked_phone = 2131364268;
    public static final int tv_phone_bind_one_key_submit = 2131364269;
    public static final int tv_phone_bind_resend = 2131364270;
    public static final int tv_phone_bind_subtitle = 2131364271;
    public static final int tv_phone_bind_switch_manual = 2131364272;
    public static final int tv_phone_bind_title = 2131364273;
    public static final int tv_phone_title = 2131364274;
    public static final int tv_privacy_policy = 2131364286;
    public static final int tv_quick_login = 2131364290;
    /**
     * tv_save_messageinfo (2131364305), tv_select_result (2131364319) and tv_send_code
     * (2131364320) show gaps of 14 and 1 between neighbours, so nearby numbers say nothing about
     * which fields are related.
     */
    public static final int tv_save_messageinfo = 2131364305;
    public static final int tv_select_result = 2131364319;
    public static final int tv_send_code = 2131364320;
    public static final int tv_skip = 2131364326;
    public static final int tv_start_sigma = 2131364339;
    public static final int tv_state = 2131364347;
    public static final int tv_step_four_tip = 2131364349;
    public static final int tv_step_one_tip = 2131364351;
    /**
     * The six tv_tip_* constants take 2131364359 to 2131364364, pairing content then title for
     * one, three and two in that order.
     */
    public static final int tv_tip_one_content = 2131364359;
    public static final int tv_tip_one_title = 2131364360;
    public static final int tv_tip_three_content = 2131364361;
    public static final int tv_tip_three_title = 2131364362;
    public static final int tv_tip_two_content = 2131364363;
    public static final int tv_tip_two_title = 2131364364;
    public static final int tv_title = 2131364368;
    public static final int tv_uid = 2131364381;
    public static final int tv_user_agreement = 2131364387;
    public static final int tv_value = 2131364390;
    public static final int tv_warning_title = 2131364396;
    public static final int userProtocol = 2131364416;
    public static final int verify_layout = 2131364431;
    public static final int versionText = 2131364433;
    public static final int view_pager = 2131364459;
    public static final int view_status_bar = 2131364465;
    /**
     * wechatCard, wechatNickname and wechatText end the class at 2131364484 to 2131364486, the
     * largest view id declared here.
     */
    public static final int wechatCard = 2131364484;
    public static final int wechatNickname = 2131364485;
    public static final int wechatText = 2131364486;
}
