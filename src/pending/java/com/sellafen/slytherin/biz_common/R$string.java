/*
 * Lists integer ids of string resources; Context.getString or Resources.getString turns each into
 * the text for the current locale. Passing one of these ints where a CharSequence is expected, for
 * example through String.valueOf, yields the digits of the id rather than the text.
 */
package com.sellafen.slytherin.biz_common;

public final class R$string {
  public static final int clientCommon_luShuPhaseOne_exploreMoreRoutes = 2131951851;
  
  /**
   * Ids such as common_cancel and common_ok can go straight to APIs that take a string resource
   * id, like TextView.setText(int) or AlertDialog.Builder.setPositiveButton(int, listener), which
   * look the text up themselves.
   */
  public static final int common_cancel = 2131951865;
  
  public static final int common_featureNotSupported = 2131951878;
  
  public static final int common_goEnable = 2131951883;
  
  public static final int common_goSettings2 = 2131951885;
  
  public static final int common_km = 2131951892;
  
  public static final int common_ok = 2131951904;
  
  public static final int common_pcs = 2131951906;
  
  public static final int common_saveSuccess = 2131951916;
  
  public static final int dataSync_enableNotifForSync = 2131951962;
  
  public static final int dialog_location_enable_content = 2131952100;
  
  public static final int dialog_location_enable_title = 2131952101;
  
  public static final int login_wechatNotInstalledLogin = 2131952232;
  
  public static final int permission_declaration = 2131952396;
  
  public static final int permission_locationDesc = 2131952398;
  
  public static final int permission_notificationDesc = 2131952402;
  
  public static final int post_enableNotification = 2131952436;
  
  public static final int post_enablePreciseLocation = 2131952437;
  
  public static final int post_minorNetworkIssue = 2131952460;
  
  public static final int post_noData = 2131952464;
  
  public static final int post_notNow = 2131952466;
  
  public static final int post_notNow2 = 2131952467;
  
  public static final int post_obtainedAt = 2131952470;
  
  public static final int post_preciseLocationDesc = 2131952475;
  
  public static final int run_runRememberJourney = 2131952650;
  
  public static final int run_sigmaLovesRunners = 2131952658;
  
  public static final int setting_aboutSigma = 2131952684;
  
  public static final int share_copyCode = 2131952738;
  
  public static final int share_failed = 2131952741;
  
  public static final int share_feedback = 2131952742;
  
  public static final int share_more = 2131952743;
  
  public static final int share_qqFriend = 2131952745;
  
  public static final int share_qzone = 2131952746;
  
  public static final int share_saveFailed = 2131952748;
  
  public static final int share_saveImage = 2131952750;
  
  public static final int share_savedToAlbum = 2131952752;
  
  public static final int share_shareHashtags = 2131952755;
  
  /**
   * The twenty share_sigmaCopy ids are numbered in the text order of their names: share_sigmaCopy1
   * is 2131952756, share_sigmaCopy10 is 2131952757 and share_sigmaCopy2 is 2131952767. Code that
   * picks copy number n must map it through an explicit array or switch, since share_sigmaCopy1 +
   * (n - 1) with n equal to 2 gives share_sigmaCopy10 instead.
   */
  public static final int share_sigmaCopy1 = 2131952756;
  
  public static final int share_sigmaCopy10 = 2131952757;
  
  public static final int share_sigmaCopy11 = 2131952758;
  
  public static final int share_sigmaCopy12 = 2131952759;
  
  public static final int share_sigmaCopy13 = 2131952760;
  
  public static final int share_sigmaCopy14 = 2131952761;
  
  public static final int share_sigmaCopy15 = 2131952762;
  
  public static final int share_sigmaCopy16 = 2131952763;
  
  public static final int share_sigmaCopy17 = 2131952764;
  
  public static final int share_sigmaCopy18 = 2131952765;
  
  public static final int share_sigmaCopy19 = 2131952766;
  
  public static final int share_sigmaCopy2 = 2131952767;
  
  public static final int share_sigmaCopy20 = 2131952768;
  
  public static final int share_sigmaCopy3 = 2131952769;
  
  public static final int share_sigmaCopy4 = 2131952770;
  
  public static final int share_sigmaCopy5 = 2131952771;
  
  public static final int share_sigmaCopy6 = 2131952772;
  
  public static final int share_sigmaCopy7 = 2131952773;
  
  public static final int share_sigmaCopy8 = 2131952774;
  
  public static final int share_sigmaCopy9 = 2131952775;
  
  public static final int share_wechatFriend = 2131952777;
  
  public static final int share_wechatMoments = 2131952778;
  
  public static final int share_xhsNotInstalled = 2131952780;
  
  public static final int share_xiaohongshu = 2131952781;
  
  public static final int stats_badgeTin = 2131952874;
}
