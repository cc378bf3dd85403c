/*
 * Declares static final int constants, one for each string resource name, that Android code hands
 * to resource lookups such as Context.getString. Being compile-time constants, they are copied
 * into every class that uses them, so a changed value reaches a caller only after that caller is
 * recompiled. Each value must match the id in the packaged resource table. If no entry has the
 * value, Resources.getString throws Resources.NotFoundException. If the value belongs to another
 * entry, the lookup silently returns that other text.
 */
package com.dorbevo.sigma.connect;

/**
 * Names group by the prefix before the underscore (aiChat, common, dataSync, post), entries are
 * listed in name order, and values strictly increase down the list, so no two names here share a
 * value.
 */
public final class R$string {
    public static final int aiChat_networkRetryTip = 2131951717;
    public static final int common_all = 2131951862;
    public static final int common_cancel = 2131951865;
    public static final int common_confirm = 2131951866;
    public static final int common_deleteFailedRetry = 2131951872;
    public static final int common_goCheck = 2131951882;
    public static final int common_gotIt = 2131951887;
    /**
     * gotIt2 has its own value, separate from gotIt, so the two resolve to separate strings
     * although their names differ only by a suffix.
     */
    public static final int common_gotIt2 = 2131951888;
    public static final int common_km = 2131951892;
    public static final int common_maybeLater = 2131951896;
    public static final int common_saveFailedRetry = 2131951914;
    public static final int common_saveSuccess = 2131951916;
    public static final int common_thinkAgain = 2131951923;
    /**
     * Many dataSync names come in sets that share a leading word followed by suffixes such as
     * OneAccount or LinkInstructions; each member is a separate resource, so renaming one leaves
     * the rest of its set untouched.
     */
    public static final int dataSync_amazfit = 2131951932;
    public static final int dataSync_amazfitOneAccount = 2131951933;
    public static final int dataSync_appleHealth = 2131951934;
    public static final int dataSync_authFailed = 2131951937;
    public static final int dataSync_authFailedRetry = 2131951938;
    public static final int dataSync_authFullContent = 2131951939;
    public static final int dataSync_confirmUnlink = 2131951946;
    public static final int dataSync_coros = 2131951947;
    public static final int dataSync_corosCheckHistoryPermission = 2131951949;
    public static final int dataSync_corosNonDeviceUnsupported = 2131951950;
    public static final int dataSync_corosOneAccount = 2131951951;
    public static final int dataSync_dataAnomaly = 2131951953;
    public static final int dataSync_dataImportManage = 2131951954;
    public static final int dataSync_duplicateCountVal = 2131951956;
    public static final int dataSync_duplicateData = 2131951957;
    public static final int dataSync_enableHealthSync = 2131951960;
    public static final int dataSync_filter = 2131951965;
    public static final int dataSync_garmin = 2131951966;
    public static final int dataSync_garminChinaAccountConfirm = 2131951968;
    public static final int dataSync_garminInternational = 2131951969;
    public static final int dataSync_garminInternationalSyncDesc = 2131951970;
    public static final int dataSync_garminIntlAccountConfirm = 2131951971;
    public static final int dataSync_garminLinkInstructions = 2131951972;
    public static final int dataSync_garminOneAccountShort = 2131951975;
    public static final int dataSync_garminSyncDelay = 2131951976;
    public static final int dataSync_garminSyncDesc1y = 2131951977;
    public static final int dataSync_goLink = 2131951979;
    public static final int dataSync_goToAuthorize = 2131951980;
    public static final int dataSync_help = 2131951986;
    public static final int dataSync_honorAnomalyJudgment = 2131951987;
    public static final int dataSync_honorHealth = 2131951988;
    public static final int dataSync_honorLinkInstructions = 2131951989;
    public static final int dataSync_honorOneAccount = 2131951990;
    public static final int dataSync_honorSyncDesc90d = 2131951991;
    public static final int dataSync_howToLinkConfig = 2131951993;
    public static final int dataSync_huaweiHealth = 2131951995;
    public static final int dataSync_huaweiLinkInstructions = 2131951996;
    public static final int dataSync_huaweiOneAccount = 2131951997;
    public static final int dataSync_huaweiRelinkPolicy = 2131951998;
    public static final int dataSync_linkFailed = 2131952000;
    public static final int dataSync_linkWatchSyncData = 2131952004;
    /**
     * linkedSuccess sorts after linkWatchSyncData because ordering compares character codes, and
     * capital W (87) comes before lower-case e (101).
     */
    public static final int dataSync_linkedSuccess = 2131952006;
    public static final int dataSync_oppoHealth = 2131952013;
    public static final int dataSync_oppoLinkInstructions = 2131952014;
    public static final int dataSync_oppoOneAccount = 2131952015;
    public static final int dataSync_platformDataDiff = 2131952017;
    public static final int dataSync_relink = 2131952022;
    public static final int dataSync_runningOnlyInfo = 2131952024;
    public static final int dataSync_samsung = 2131952025;
    public static final int dataSync_samsungLinkInstructions = 2131952026;
    public static final int dataSync_samsungOneAccount = 2131952027;
    public static final int dataSync_samsungRestrictions = 2131952028;
    public static final int dataSync_showMore = 2131952031;
    public static final int dataSync_suunto = 2131952033;
    public static final int dataSync_suuntoOneAccount = 2131952034;
    public static final int dataSync_syncAllHistory200m = 2131952035;
    public static final int dataSync_syncFiveYears200m = 2131952037;
    public static final int dataSync_syncHistory200mAll = 2131952038;
    /**
     * In the same way, syncedCount2 follows syncHistory200mAll, since capital H comes before
     * lower-case e.
     */
    public static final int dataSync_syncedCount2 = 2131952041;
    public static final int dataSync_syncing = 2131952042;
    public static final int dataSync_unableToSyncWorkout = 2131952044;
    public static final int dataSync_unlink = 2131952046;
    public static final int dataSync_useThisRecord = 2131952049;
    public static final int dataSync_vivoAnomalyJudgment = 2131952050;
    public static final int dataSync_vivoHealth = 2131952051;
    public static final int dataSync_vivoLinkInstructions = 2131952052;
    public static final int dataSync_vivoOneAccount180d = 2131952053;
    public static final int dataSync_vivoSyncOneYear200m = 2131952054;
    public static final int dataSync_workoutDataAbnormal = 2131952055;
    public static final int dataSync_xiaomiGpsUnsupported = 2131952058;
    public static final int dataSync_xiaomiHealth = 2131952059;
    public static final int dataSync_xiaomiLinkInstructions = 2131952060;
    public static final int dataSync_xiaomiOneAccount = 2131952061;
    /**
     * The post constants close the list and carry its highest values, from post_backViewData up to
     * post_goResolve.
     */
    public static final int post_backViewData = 2131952415;
    public static final int post_deleteRecord = 2131952430;
    public static final int post_deleteRecordWarning = 2131952431;
    public static final int post_goResolve = 2131952445;
}
