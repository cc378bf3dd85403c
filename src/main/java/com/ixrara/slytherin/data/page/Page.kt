package com.ixrara.slytherin.data.page

object Page {
    // RN
    const val RN = "sigma://rn"
    const val CONNECT_GARMIN_APP = "sigma://connect/garmin/app"
    const val CONNECT_HEALTH_APP = "sigma://connect/huawei/app"
    const val CONNECT_GAOCHI_APP = "sigma://connect/gaochi/app"
    const val RN_CONNECT_HEALTH_APP = "sigma://sigma/rn/common/connect/app"
    const val RN_COMMON_AUTH_PAGE = "sigma://sigma/rn/app/common/auth"

    /**
     * Differs from TRAINING_PLAN_CALENDAR_RN below; the two strings never compare equal.
     */
    const val TRAINING_PLAN_CALENDAR = "sigma://training_plan/calendar"

    // all
    const val ALL_CONNECT_PAGE = "sigma://app/all/connect"

    // 一起打卡
    const val RUN_GAME_PK = "sigma://map/run-game-pk"

    // 一起打卡 结算页面
    const val RUN_GAME_PK_RANK_END = "sigma://map/run-game-pk-rank-end-daily"


    // 一起打卡 排行榜
    const val RUN_GAME_PK_RANKING = "sigma://map/run-game-pk-ranking-daily"

    // 一起打卡 开跑后退出
    const val RUN_GAME_QUIT = "sigma://map/run-game-quit"

    // 一起打卡 园区成绩
    const val RUN_GAME_ADDRESS = "sigma://app/schoolmatch/delivered"

    // 一起打卡 马拉松团体赛 成绩
    const val RUN_GAME_MARATHON = "sigma://app/marathon/finish"

    // 一起打卡 ---- 游记
    const val MAP_DIARY = "sigma://map/diary"

    // 一起打卡
    const val MAP_RUN_GAME = "sigma://map/run-game"

    //页面路由
    const val PAGE_ROUTE = "sigma://page/route"

    // Login
    const val LOGIN_ENTRY = "sigma://login_entry"

    // Health

    const val DATA_SYNC = "sigma://zalnoren/syncdata"

    const val CONNECT_APP_ERROR = "sigma://connect/app/error"

    const val COMMON_AUTH_PAGE = "sigma://app/common/auth"

    // app
    const val ONBOARDING_PAGE = "sigma://app/onboarding"
    const val SPLASH_PAGE = "sigma://app/splash"
    /**
     * Unlike its neighbors, this path has no "app/" segment.
     */
    const val NOVICE_GUIDE = "sigma://noviceGuide"
    const val SCHOOL_SEARCH_PAGE = "sigma://app/schoolrun/search"

    const val AVATAR_EDIT_PAGE = "sigma://app/avatar/edit"

    // 碎片化 Web 页
    const val WEBVIEW = "sigma://web"

    const val PIECE_FRAGMENT = "sigma://app/share/fragment"

    // 集邮册
    const val PIECE_COLLECTION = "sigma://fragment/collection"

    const val GARMIN_AUTH_PAGE = "sigma://app/garmin/auth"

    const val GAOCHI_AUTH_PAGE = "sigma://app/gaochi/auth"

    const val HOME_PAGE = "sigma://home"

    // 调试
    const val DEBUG = "sigma://debug"

    // #region 设置页

    // 设置 - 反馈
    const val FEEDBACK_PAGE = "sigma://setting/talk"

    // 设置 - 版本
    const val VERSION_PAGE = "sigma://setting/version"

    // 设置 - 权限管理
    const val SETTING_PERMISSION = "sigma://setting/permission"

    // 设置 -系统
    const val SETTING_SYSTEM = "sigma://setting/system"

    // 设置 - 账号
    const val ACCOUNT_PAGE = "sigma://setting/account"

    // 设置 - 账号 注销
    const val ACCOUNT_DEACTIVATION_PAGE = "sigma://setting/account/deactivation"

    // 设置 - 账号 注销
    const val DEACTIVATE_ACCOUNT_PAGE = "sigma://setting/account/deactivate"

    // 设置 - 语言
    const val SETTING_LANGUAGE = "sigma://rn/snitch-rn/language-settings"

    // VENDOR
    const val CONNECT_HUAWEI_CALLBACK = "sigma://vendorcallback/hmshealth"

    const val TRAINING_PLAN_CALENDAR_RN = "sigma://rn/snitch-rn/training-plan-calendar"
    const val TRAINING_PLAN_DETAIL_RN = "sigma://rn/snitch-rn/training-plan-detail"

    const val TRAINING_PLAN_DAY_DETAIL_RN = "sigma://rn/snitch-rn/training-day-detail"

    const val RN_NOTE_DETAIL = "sigma://rn/snitch-rn/note-detail"

    // #endregion 设置页

    const val ROUTE_TRAIL_DETAIL = "sigma://run/trail/detail"  // 大盘打卡页

    const val ROUTE_START_RUN = "sigma://run/go"   // 开始跑步

    const val ROUTE_RUNNING_NOTE_PUBLISH = "sigma://run/note/publish"   // 发布跑记

    const val ROUTE_SHOE_DETAIL = "sigma://rn/snitch-rn/shoes-detail"   // 跑鞋详情

    const val ROUTE_SHOE_EDIT = "sigma://app/shoes/edit"   // 跑鞋编辑

    const val ROUTE_SHOE_ADD = "sigma://app/shoes/add"   // 跑鞋添加


    const val ROUTE_VOICE_SETTINGS = "sigma://run/voice/settings"

    /**
     * Nested one level under the ROUTE_VOICE_SETTINGS path.
     */
    const val ROUTE_SPEAKER_SETTINGS = "sigma://run/voice/speaker/settings"

    // Route book main
    const val ROUTE_BOOK_MAIN = "sigma://jalvenor/list"

    //战绩图
    const val ROUTE_MEMORY_STAMP = "sigma://run/memory/stamp"

    // 听语音总结
    const val ROUTE_SUMMARY = "sigma://ai/summary"
    const val ROUTE_CHAT_BOX = "sigma://ai/chatbox"
}
