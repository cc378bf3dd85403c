// Stands in for one of TheRouter's build-time generated route tables (TheRouter's Gradle plugin writes a
// RouterMap__TheRouter__<hash> class per module from its @Route annotations; the plugin isn't run and the
// project holds neither the annotations nor the tables). This one holds the app's table: each native page of
// com.ixrara.slytherin.data.page.Page and the screen that shows it (matched by the screen's page and what opens
// it). Not here: the "sigma://rn..." pages, "sigma://web" and "sigma://ai/..." (bridge handlers open those:
// floo.interceptor.RNRouteInterceptor, WebInterceptor, app.evnorex.*), RN_COMMON_AUTH_PAGE (no screen holds it). The web, RN and AI handlers are added at the end as TheRouter actions.
// StartupTask(3) (app.bootstrap2), TheRouter's route-map init task, calls addRoute() at TheRouter's start.
package a;

import app.router.RouteRegistry;
import com.ixrara.slytherin.data.page.Page;
import com.therouter.router.RouteItem;

public final class RouterMap__TheRouter__1082496252 {
    private RouterMap__TheRouter__1082496252() {
    }

    public static void addRoute() {
        RouteRegistry.addRoute(new RouteItem(Page.CONNECT_GARMIN_APP, "com.dorbevo.sigma.connect.activity.ConnectAppActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.CONNECT_HEALTH_APP, "com.dorbevo.sigma.connect.activity.ConnectCommonHealthAppActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.CONNECT_GAOCHI_APP, "com.dorbevo.sigma.connect.activity.ConnectGaoChiAppActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RN_CONNECT_HEALTH_APP, "com.dorbevo.sigma.connect.reactnative.ConnectCommonHealthAppActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.TRAINING_PLAN_CALENDAR, "com.dorbevo.sigma.chat.trainingplan.activity.TrainingPlanOverviewActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ALL_CONNECT_PAGE, "com.dorbevo.sigma.connect.activity.AllConnectAppActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_PK, "com.dorbevo.sigma.run.pk.PKRunGameActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_PK_RANK_END, "com.dorbevo.sigma.run.pk.PKRankEndActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_PK_RANKING, "com.dorbevo.sigma.run.pk.PKRankingActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_QUIT, "com.dorbevo.sigma.run.activity.RunGameQuitActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_ADDRESS, "com.dorbevo.sigma.run.activity.SchoolGameAddressActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.RUN_GAME_MARATHON, "com.dorbevo.sigma.run.activity.MarathonActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.MAP_DIARY, "com.dorbevo.sigma.run.activity.CallaRenActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.MAP_RUN_GAME, "com.dorbevo.sigma.run.activity.MapRunGameActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.PAGE_ROUTE, "com.dorbevo.sigma.applink.FlooEntranceActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.LOGIN_ENTRY, "com.dorbevo.sigma.account.login.LoginEntryActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.DATA_SYNC, "com.dorbevo.sigma.connect.activity.DataImportActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.CONNECT_APP_ERROR, "com.dorbevo.sigma.connect.activity.ConnectErrorActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.COMMON_AUTH_PAGE, "com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ONBOARDING_PAGE, "com.dorbevo.sigma.account.activity.OnboardingActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.SPLASH_PAGE, "com.dorbevo.sigma.account.activity.SplashActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.NOVICE_GUIDE, "com.dorbevo.sigma.GuideActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.SCHOOL_SEARCH_PAGE, "com.dorbevo.sigma.run.activity.SelectSchoolActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.AVATAR_EDIT_PAGE, "com.dorbevo.sigma.account.activity.AvatarEditActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.PIECE_FRAGMENT, "com.sellafen.slytherin.biz_common.fragment.PieceActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.PIECE_COLLECTION, "com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.GARMIN_AUTH_PAGE, "com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.GAOCHI_AUTH_PAGE, "com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.HOME_PAGE, "com.dorbevo.sigma.home.HomeActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.DEBUG, "com.ixrara.debug.DebugActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.FEEDBACK_PAGE, "com.dorbevo.sigma.account.activity.TalkWithDevActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.VERSION_PAGE, "com.dorbevo.sigma.profile.VersionInfoActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.SETTING_PERMISSION, "com.dorbevo.sigma.setting.PermissionSettingActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.SETTING_SYSTEM, "com.dorbevo.sigma.setting.SystemSettingActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ACCOUNT_PAGE, "com.dorbevo.sigma.account.activity.AccountActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ACCOUNT_DEACTIVATION_PAGE, "com.dorbevo.sigma.account.login.CloseAccountActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.DEACTIVATE_ACCOUNT_PAGE, "com.dorbevo.sigma.account.activity.DeactivateAccountActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.CONNECT_HUAWEI_CALLBACK, "com.dorbevo.sigma.connect.activity.LoginFreeDeepLinkActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_TRAIL_DETAIL, "com.dorbevo.sigma.run.activity.TrailDetailActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_START_RUN, "com.dorbevo.sigma.run.activity.StartRunActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_RUNNING_NOTE_PUBLISH, "com.dorbevo.sigma.run.activity.RunningNotePublishActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_SHOE_EDIT, "com.dorbevo.sigma.run.shoes.ShoeAddActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_SHOE_ADD, "com.dorbevo.sigma.run.shoes.ShoeAddActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_VOICE_SETTINGS, "com.dorbevo.sigma.voice.ui.VoiceSettingsActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_SPEAKER_SETTINGS, "com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_BOOK_MAIN, "com.dorbevo.sigma.route.activity.LordeVioMainActivity", "", ""));
        RouteRegistry.addRoute(new RouteItem(Page.ROUTE_MEMORY_STAMP, "com.dorbevo.sigma.run.activity.MemoryStampActivity", "", ""));
        // part rnweb: the bridge handlers of the web and RN pages, as TheRouter's actions
        com.therouter.TheRouter.addActionInterceptor(Page.WEBVIEW, new floo.interceptor.WebInterceptor());
        com.therouter.TheRouter.addActionInterceptor(Page.RN, new floo.interceptor.RNRouteInterceptor());
        // part chat: the bridge handlers of the AI pages (the run's summary and the chat box), as TheRouter's actions
        com.therouter.TheRouter.addActionInterceptor(Page.ROUTE_SUMMARY, new app.evnorex.SummaryRouteHandler());
        com.therouter.TheRouter.addActionInterceptor(Page.ROUTE_CHAT_BOX, new app.evnorex.ChatRouteInterceptor());
    }
}
