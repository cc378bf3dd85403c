/*
 * Holds int identifiers that code uses to look up views. Entries appear in sorted name order, and
 * their values rise with that order. The numbers come from the compiled resource table, so
 * changing a value only here would send lookups to the wrong view or to none.
 */
package com.dorbevo.sigma.camvault;

public final class R$id {
    /**
     * Every value in this table is distinct and larger than the one before it, so no two names
     * here resolve to the same view.
     */
    public static final int accessModeView = 2131361894;
    public static final int addBtn = 2131361966;
    public static final int albumFolderAmountTv = 2131361968;
    public static final int albumFolderNameTv = 2131361969;
    public static final int albumMediaVP = 2131361970;
    public static final int albumNameTv = 2131361971;
    public static final int albumPopLayout = 2131361972;
    public static final int albumTipsView = 2131361973;
    public static final int allSelectedCountTv = 2131361977;
    public static final int backBtn = 2131362019;
    public static final int backIv = 2131362020;
    /**
     * bottomContainer and bottomContainerV2 are separate ids one apart in value, so a lookup by
     * one name never returns the view tagged with the other.
     */
    public static final int bottomContainer = 2131362060;
    public static final int bottomContainerV2 = 2131362061;
    public static final int bottomGoNext = 2131362062;
    public static final int bottomGoNextBg = 2131362063;
    public static final int bottomGoNextView = 2131362064;
    public static final int bottomGoNextViewContainer = 2131362065;
    public static final int cancelButton = 2131362125;
    /**
     * This name also appears in the layout table, but the values differ (2131362130 here,
     * 2131558472 there), so each must be read from its own table.
     */
    public static final int capa_local_video_player = 2131362130;
    public static final int clToolBar = 2131362179;
    public static final int confirmSend = 2131362221;
    public static final int contentListView = 2131362233;
    public static final int coverView = 2131362248;
    public static final int cropHintText = 2131362250;
    public static final int cropImage = 2131362251;
    public static final int dataContainer = 2131362273;
    public static final int deleteIcon = 2131362281;
    /**
     * durationTV and durationTv differ only in letter case, yet they are two ids, 2131362411 and
     * 2131362412; the wrong spelling still compiles but looks up the other id.
     */
    public static final int durationTV = 2131362411;
    public static final int durationTv = 2131362412;
    public static final int fragment_material_select = 2131362583;
    public static final int gifTag = 2131362597;
    public static final int goNextTvV2 = 2131362599;
    public static final int headerLayout = 2131362637;
    public static final int imageView = 2131362692;
    public static final int indicatorIv = 2131362703;
    public static final int itemDisableReasonTv = 2131362722;
    public static final int itemEntranceBottom = 2131362723;
    public static final int itemIndex = 2131362724;
    public static final int itemRootView = 2131362725;
    public static final int itemSelectTipsTv = 2131362726;
    public static final int itemSelectedRv = 2131362727;
    public static final int itemSelectedTv = 2131362728;
    /**
     * The sort uses character codes, so ivCloseShoe comes before iv_capture: an uppercase letter
     * sorts ahead of an underscore.
     */
    public static final int ivCloseShoe = 2131362794;
    public static final int iv_capture = 2131362813;
    public static final int layoutNoVideo = 2131362946;
    public static final int materialPermissionTipLayoutV2 = 2131363205;
    public static final int materialSelectItem = 2131363206;
    /**
     * material_select_container sorts after materialSelectItem for the same reason, since the
     * underscore's code is above that of the uppercase S.
     */
    public static final int material_select_container = 2131363220;
    public static final int mediaRv = 2131363229;
    public static final int permissionTip = 2131363379;
    public static final int photoFilterCb = 2131363386;
    public static final int photoFilterCl = 2131363387;
    public static final int popMaskView = 2131363509;
    public static final int previewItemRecyclerView = 2131363516;
    public static final int previewIv = 2131363517;
    public static final int previewRootView = 2131363518;
    public static final int progressLayout = 2131363523;
    public static final int progressTv = 2131363524;
    public static final int requestPermission = 2131363563;
    public static final int requestPermissionV2 = 2131363564;
    /**
     * rl_virtual_go_next uses underscores while its neighbours use camel case; code must use this
     * exact spelling for the lookup to match.
     */
    public static final int rl_virtual_go_next = 2131363602;
    public static final int selectBtn = 2131363825;
    public static final int selectIcon = 2131363826;
    public static final int selectTv = 2131363827;
    public static final int selectableLayout = 2131363829;
    public static final int selectableView_fl = 2131363830;
    public static final int selectedIndexView = 2131363832;
    public static final int selectedItemsFL = 2131363833;
    public static final int selectedItemsHolderRV = 2131363834;
    public static final int selectedItemsRV = 2131363835;
    public static final int shadeView = 2131363841;
    public static final int tabContainer = 2131364027;
    public static final int thumbnailIv = 2131364076;
    public static final int tipsText = 2131364080;
    public static final int titleLayout = 2131364083;
    public static final int tv_progress = 2131364288;
    public static final int videoDurationTv = 2131364437;
    public static final int videoPlayBtn = 2131364438;
    public static final int videoProgress = 2131364439;
    public static final int videoStopImage = 2131364440;
    public static final int video_preview_surfaceview = 2131364442;
    public static final int virtualImageGoNextTv = 2131364475;
    /**
     * virtualImageGoNextTv_859 is a distinct id, one above virtualImageGoNextTv, and not an alias
     * of it.
     */
    public static final int virtualImageGoNextTv_859 = 2131364476;
}
