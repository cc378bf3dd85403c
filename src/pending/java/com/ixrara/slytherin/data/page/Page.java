package com.ixrara.slytherin.data.page;

/**
 * Sigma 页面路由
 */
public final class Page {

    /**
     * The private constructor leaves INSTANCE as the only object. All members are static, so the
     * instance carries no state.
     */
    private Page() {}

    public static final Page INSTANCE = new Page();

    /**
     * The two LINK routes and the journey routes use the "slytherin" scheme, while most other
     * routes use "sigma". Matching on scheme alone will therefore split them.
     */
    public static final String LINK_INPUT = "slytherin://link/input";

    public static final String LINK_PLANNING = "slytherin://link/planning";

    public static final String SPLASH_PAGE = "sigma://app/splash";

    public static final String HOME_PAGE = "sigma://home";

    public static final String SEARCH_CREATE_PAGE = "sigma://search/create";

    public static final String ACCOUNT_PAGE = "sigma://setting/account";

    public static final String FEEDBACK_PAGE = "sigma://setting/talk";

    public static final String DEBUG = "sigma://debug";

    /**
     * The RN counterpart below sits under a different path ("sigma/rn/common/..."), so the native
     * and RN connect routes cannot be derived from each other by prefixing.
     */
    public static final String CONNECT_HEALTH_APP = "sigma://connect/huawei/app";

    public static final String RN_CONNECT_HEALTH_APP = "sigma://sigma/rn/common/connect/app";

    public static final String RN_COMMON_AUTH_PAGE = "sigma://sigma/rn/app/common/auth";

    public static final String COMMON_AUTH_PAGE = "sigma://app/common/auth";

    public static final String PIECE_FRAGMENT = "sigma://app/share/fragment";

    public static final String ALL_CONNECT_PAGE = "sigma://app/all/connect";

    /**
     * This callback URI has host "vendorcallback" instead of "app" or "connect", so handlers
     * grouped by host must match it separately.
     */
    public static final String CONNECT_HUAWEI_CALLBACK = "sigma://vendorcallback/hmshealth";

    public static final String RUN_GAME_MARATHON = "sigma://app/marathon/finish";

    public static final String RUN_GAME_PK = "sigma://map/run-game-pk";

    public static final String RUN_GAME_PK_RANKING = "sigma://map/run-game-pk-ranking-daily";

    public static final String RUN_GAME_PK_RANK_END = "sigma://map/run-game-pk-rank-end-daily";

    public static final String RUN_GAME_QUIT = "sigma://map/run-game-quit";

    public static final String TEST_MAP_3D = "sigma://Test3DRouteActivity";

    public static final String TEST_MAP_SNAP = "sigma://TestMapSnapActivity";

    public static final String AVATAR_EDIT_PAGE = "sigma://app/avatar/edit";

    public static final String WEBVIEW = "sigma://web";

    /**
     * RN_NOTE_DETAIL extends this base path, so a prefix check on RN matches it too.
     */
    public static final String RN = "sigma://rn";

    public static final String RN_NOTE_DETAIL = "sigma://rn/snitch-rn/note-detail";

    public static final String VERSION_PAGE = "sigma://setting/version";

    public static final String ONBOARDING_PAGE = "sigma://app/onboarding";

    public static final String DATA_SYNC = "sigma://zalnoren/syncdata";

    public static final String CONNECT_GAOCHI_APP = "sigma://connect/gaochi/app";

    public static final String CONNECT_GARMIN_APP = "sigma://connect/garmin/app";

    public static final String GAOCHI_AUTH_PAGE = "sigma://app/gaochi/auth";

    public static final String GARMIN_AUTH_PAGE = "sigma://app/garmin/auth";

    public static final String LOGIN_ENTRY = "sigma://login_entry";

    /**
     * ACCOUNT_DEACTIVATION_PAGE and DEACTIVATE_ACCOUNT_PAGE differ only in the last path segment.
     */
    public static final String ACCOUNT_DEACTIVATION_PAGE = "sigma://setting/account/deactivation";

    public static final String DEACTIVATE_ACCOUNT_PAGE = "sigma://setting/account/deactivate";

    public static final String BIND_PHONE_NUMBER = "sigma://app/account/bind_phone_number";

    public static final String SCHOOL_SEARCH_PAGE = "sigma://app/schoolrun/search";

    public static final String RUN_GAME_ADDRESS = "sigma://app/schoolmatch/delivered";

    public static final String TEST_EXP = "sigma://expTestActivity";

    public static final String CONNECT_APP_ERROR = "sigma://connect/app/error";

    public static final String NOVICE_GUIDE = "sigma://noviceGuide";

    public static final String PAGE_ROUTE = "sigma://page/route";

    public static final String MAP_RUN_TEST = "sigma://map/run-test";

    public static final String MAP_RUN_GAME = "sigma://map/run-game";

    public static final String MAP_DIARY = "sigma://map/diary";

    public static final String TRAVEL_PAGE = "slytherin://journey/detail";

    public static final String JOURNEY_PLANNING_WAITING_PAGE =
            "slytherin://journey/planningWaitingPage";

    /**
     * The ROUTE_ constants do not share one host: most are under "run", but the summary and chat
     * box routes are under "ai".
     */
    public static final String ROUTE_START_RUN = "sigma://run/go";

    public static final String ROUTE_MEMORY_STAMP = "sigma://run/memory/stamp";

    public static final String ROUTE_TRAIL_DETAIL = "sigma://run/trail/detail";

    public static final String ROUTE_SUMMARY = "sigma://ai/summary";

    public static final String ROUTE_CHAT_BOX = "sigma://ai/chatbox";

    public static final String ROUTE_VOICE_SETTINGS = "sigma://run/voice/settings";

    public static final String ROUTE_RUNNING_NOTE_PUBLISH = "sigma://run/note/publish";

}
