/*
 * Holds string resource identifiers; a lookup such as Context.getString resolves each int to the
 * text for the current locale. The fields are constant ints, so code reading them carries the
 * number inline and must be recompiled if one changes. Values climb down the list from 2131951650
 * to 2131952736, with gaps where no field is declared.
 */
package com.dorbevo.sigma.account;

public final class R$string {
    /**
     * The account_* constants span 2131951650 to 2131951663 but skip 2131951651, 2131951654 and
     * 2131951659, so not every value in that range is declared in this class.
     */
    public static final int account_bind_failed = 2131951650;
    public static final int account_bind_phone_message = 2131951652;
    public static final int account_bind_phone_title = 2131951653;
    public static final int account_change_phone_message = 2131951655;
    public static final int account_change_phone_title = 2131951656;
    public static final int account_enter_new_phone = 2131951657;
    public static final int account_network_error = 2131951658;
    public static final int account_unbind_confirm_title = 2131951660;
    public static final int account_unbind_success = 2131951661;
    public static final int account_unbind_wechat_message = 2131951662;
    public static final int account_verifyAndBind = 2131951663;
    public static final int agreement_iHaveReadAgree = 2131951666;
    public static final int agreement_minorPrivacyRule = 2131951667;
    public static final int agreement_personalInfoList = 2131951669;
    public static final int agreement_privacyPolicy = 2131951671;
    public static final int agreement_thirdPartyShareList = 2131951674;
    public static final int agreement_userAgreement = 2131951675;
    public static final int aiChat_copySuccess = 2131951687;
    /**
     * china_mobile_auth_terms, china_telecom_auth_terms and china_unicom_auth_terms are the
     * consecutive values 2131951847, 2131951848 and 2131951849.
     */
    public static final int china_mobile_auth_terms = 2131951847;
    public static final int china_telecom_auth_terms = 2131951848;
    public static final int china_unicom_auth_terms = 2131951849;
    public static final int clientCommon_privacyCompliance_openAction = 2131951853;
    public static final int clientCommon_privacyCompliance_sigmaOpenWeChat = 2131951854;
    public static final int clientCommon_privacyPolicy_and = 2131951855;
    public static final int common_cancel = 2131951865;
    public static final int common_gotIt = 2131951887;
    /**
     * common_networkError and common_networkErrorRetry are adjacent at 2131951898 and 2131951899,
     * so choosing one for the other still compiles and loads a different string.
     */
    public static final int common_networkError = 2131951898;
    public static final int common_networkErrorRetry = 2131951899;
    public static final int common_ok = 2131951904;
    public static final int common_success = 2131951920;
    public static final int common_userCanceledAuth = 2131951928;
    public static final int dataSync_authFailed = 2131951937;
    public static final int dataSync_linkedSuccess = 2131952006;
    public static final int login_bind_phone_title = 2131952206;
    public static final int login_enterCode = 2131952208;
    public static final int login_enterPhone = 2131952209;
    public static final int login_minorPrivacy = 2131952215;
    public static final int login_privacyPolicy = 2131952221;
    /**
     * login_resend and login_resendInTime sit on adjacent values, 2131952222 and 2131952223.
     */
    public static final int login_resend = 2131952222;
    public static final int login_resendInTime = 2131952223;
    public static final int login_unbound = 2131952227;
    public static final int login_userAgreement = 2131952228;
    /**
     * The eight minor_protection_* constants run without gaps from 2131952292 for
     * minor_protection_body_1 to 2131952299 for minor_protection_toast.
     */
    public static final int minor_protection_body_1 = 2131952292;
    public static final int minor_protection_body_2 = 2131952293;
    public static final int minor_protection_body_3 = 2131952294;
    public static final int minor_protection_btn_agree = 2131952295;
    public static final int minor_protection_btn_decline = 2131952296;
    public static final int minor_protection_protocol = 2131952297;
    public static final int minor_protection_title = 2131952298;
    public static final int minor_protection_toast = 2131952299;
    public static final int onboarding_ageSeemsWrong = 2131952371;
    public static final int onboarding_female = 2131952373;
    /**
     * onboarding_intro1 to onboarding_intro4 are 2131952375 to 2131952378, so intro n equals
     * 2131952374 + n, for example 2131952377 for intro3; onboarding_male follows at 2131952379
     * while onboarding_female sits apart at 2131952373.
     */
    public static final int onboarding_intro1 = 2131952375;
    public static final int onboarding_intro2 = 2131952376;
    public static final int onboarding_intro3 = 2131952377;
    public static final int onboarding_intro4 = 2131952378;
    public static final int onboarding_male = 2131952379;
    public static final int onboarding_runOnboarding = 2131952382;
    /**
     * profile_nicknameAllSpaces is 2131952504, then 2131952505 is skipped and the remaining four
     * run from 2131952506 to 2131952509.
     */
    public static final int profile_nicknameAllSpaces = 2131952504;
    public static final int profile_nicknameInvalidChars = 2131952506;
    public static final int profile_nicknamePlaceholder = 2131952507;
    public static final int profile_nicknameTooLong = 2131952508;
    public static final int profile_nicknameTooShort = 2131952509;
    /**
     * setting_accountDeleteWarning (2131952686) and setting_accountSecurityTitle (2131952688) are
     * two apart, while the three setting_deleteAccount* constants that follow take 2131952694 to
     * 2131952696.
     */
    public static final int setting_accountDeleteWarning = 2131952686;
    public static final int setting_accountSecurityTitle = 2131952688;
    public static final int setting_checkUpdate = 2131952692;
    public static final int setting_deleteAccountAlertTitle = 2131952694;
    public static final int setting_deleteAccountCancel = 2131952695;
    public static final int setting_deleteAccountConfirm = 2131952696;
    public static final int setting_downloadAndWait = 2131952702;
    public static final int setting_icpLicense = 2131952705;
    public static final int setting_language_entry = 2131952706;
    public static final int setting_logout = 2131952707;
    public static final int setting_logoutAlertMsg = 2131952708;
    public static final int setting_logoutAlertTitle = 2131952709;
    /**
     * The four setting_permission_state_* constants are consecutive, 2131952720 to 2131952723, in
     * the order closed, joined, not_joined, opened.
     */
    public static final int setting_permission_state_closed = 2131952720;
    public static final int setting_permission_state_joined = 2131952721;
    public static final int setting_permission_state_not_joined = 2131952722;
    public static final int setting_permission_state_opened = 2131952723;
    public static final int setting_permission_title = 2131952724;
    public static final int setting_system_title = 2131952730;
    /**
     * setting_wechatNotInstalled is the largest value here, 2131952736.
     */
    public static final int setting_wechatNotInstalled = 2131952736;
}
