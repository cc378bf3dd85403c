/*
 * Function1 that, given the current CommonConnectState, exchanges an authorization code or token
 * for a platform connection chosen by the state's type. Each supported type builds its own API
 * call and wraps it with start and completion suspend actions. It then passes the call through
 * ScreenshotUtil.toFlow and NetworkStatsCollector.wrapFlow with an error logger before the view
 * model collects it with a type-specific state updater. Type 7 instead hands a request to a
 * separate view model method. Missing input stops the chosen branch early, and types with no case
 * do nothing.
 */
package app.connect2;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.connect.repo.bean.dto.ThirdPartyAuthRespDto;
import com.dorbevo.sigma.connect.state.CommonConnectState;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

import app.connect3.ConnectGarminInternationalRequest;
import app.connect3.ConnectHuaMiRequest;
import app.connect3.ConnectOppoRequest;
import app.connect3.ConnectVivoRequest;
import app.network6.NetworkStatsCollector;
import app.response.BaseResponse;
import app.screenshot.ScreenshotUtil;
import app.state.reducer.MixedStateUpdater;
import app.state.reducer.StateUpdater;
import app.state.reducer.TrailDetailStateUpdater;
import account.bind.MultiStateReducer;
import feature.connect.ConnectAuthProvider;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.functions.Function1;

/**
 * Connects the platform of the current state with the received authorization code.
 */
public final class ThirdPartyAuthHandler implements Function1 {
    /**
     * authCode and token are used only by type 2, code by every other handled type, redirectUri by
     * types 6 and 10, and extra only by type 9.
     */
    public final String authCode;
    public final String code;
    public final String extra;
    public final String redirectUri;
    public final String token;
    public final CommonConnectViewModel viewModel;

    /**
     * Constructor order differs from field order: the view model comes third, between token and
     * code.
     */
    public ThirdPartyAuthHandler(String authCode, String token, CommonConnectViewModel commonConnectViewModel, String code, String redirectUri, String extra) {
        this.authCode = authCode;
        this.token = token;
        this.viewModel = commonConnectViewModel;
        this.code = code;
        this.redirectUri = redirectUri;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        CommonConnectState commonConnectState = (CommonConnectState) obj;
        String redirectUri = this.redirectUri;
        CommonConnectViewModel.Companion companion = CommonConnectViewModel.Companion;
        CommonConnectViewModel commonConnectViewModel = this.viewModel;
        String code = this.code;
        // Types 2, 3 and 5 to 11 have cases; any other type, such as 4, falls through and returns
        // Unit with no request or toast.
        switch (commonConnectState.getType()) {
            case 2:
                String authCode = this.authCode;
                // Type 2 needs both a non-empty authCode and a non-empty token; if either is null
                // or empty the branch breaks out without a toast, unlike the code-based types.
                if (authCode != null && authCode.length() != 0) {
                    String token = this.token;
                    if (token != null && token.length() != 0) {
                        // The token is passed before authCode to accessAuthToken.
                        kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> accessAuthToken = commonConnectViewModel.api.connectAuthApi.accessAuthToken(this.token, this.authCode);
                        // onStart runs its action before the request is collected, and
                        // onCompletion runs after the flow ends, whether normally, by error or by
                        // cancellation; failures are logged by ConnectStateHandler kind 1 and
                        // replies applied by MixedStateUpdater kind 3.
                        commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(accessAuthToken, new AuthTokenConnectStartSuspend(commonConnectViewModel, null)), new AuthTokenConnectCompletionSuspend(commonConnectViewModel, null))), new ConnectStateHandler(this.viewModel, 1)), new MixedStateUpdater(3));
                        break;
                    }
                }
                break;
            case 3:
                // A null or empty code shows a long toast and returns at once, so no start action
                // or request runs; each code-based case below repeats this check.
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> gaochiAccessToken = commonConnectViewModel.api.connectAuthApi.gaochiAccessToken(this.code);
                // Errors go to ConnectErrorLogger kind 0 and replies to MultiStateReducer kind 3.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(gaochiAccessToken, new GaochiConnectStartSuspend(commonConnectViewModel, null)), new GaochiConnectCompletionSuspend(commonConnectViewModel, null))), new ConnectErrorLogger(this.viewModel, 0)), new MultiStateReducer(3));
                break;
            case 5:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectXiaomiWithCode = commonConnectViewModel.api.connectAuthApi.connectXiaomiWithCode(this.code);
                // Same wrapping order as type 3, with SyncStatusHandler kind 2 as error logger and
                // TrailDetailStateUpdater kind 6 for the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectXiaomiWithCode, new XiaomiConnectStartSuspend(commonConnectViewModel, null)), new XiaomiConnectCompletionSuspend(commonConnectViewModel, null))), new SyncStatusHandler(this.viewModel, 2)), new TrailDetailStateUpdater(6));
                break;
            case 6:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                ConnectAuthProvider connectAuthProvider = commonConnectViewModel.api;
                connectAuthProvider.getClass();
                // Type 6 sends the code together with redirectUri in one request object.
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectGarminInternationalWithCode = connectAuthProvider.connectAuthApi.connectGarminInternationalWithCode(new ConnectGarminInternationalRequest(this.code, redirectUri));
                // ErrorHandler kind 0 logs failures; ConnectStateReducer kind 1 applies the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectGarminInternationalWithCode, new GarminInternationalConnectStartSuspend(commonConnectViewModel, null)), new GarminInternationalConnectCompletionSuspend(commonConnectViewModel, null))), new ErrorHandler(this.viewModel, 0)), new ConnectStateReducer(1));
                break;
            case 7:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                // Type 7 is not collected here: the view model method receives a request whose
                // first field is the literal "code", second the received code, and last four
                // fields null.
                commonConnectViewModel.connectHuaMi(new ConnectHuaMiRequest("code", this.code, "YOUR_CLIENT_ID", null, null, null, null));
                break;
            case 8:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectSuuntoWithCode = commonConnectViewModel.api.connectAuthApi.connectSuuntoWithCode(this.code);
                // ErrorHandler kind 1 logs failures; ConnectStateReducer kind 2 applies the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectSuuntoWithCode, new SuuntoConnectStartSuspend(commonConnectViewModel, null)), new SuuntoConnectCompletionSuspend(commonConnectViewModel, null))), new ErrorHandler(this.viewModel, 1)), new ConnectStateReducer(2));
                break;
            case 9:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                // Type 9 is the only case that sends extra, paired with the code.
                ConnectOppoRequest connectOppoRequest = new ConnectOppoRequest(this.code, this.extra);
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectOppoWithCode = commonConnectViewModel.api.connectAuthApi.connectOppoWithCode(connectOppoRequest);
                // SyncStatusHandler kind 1 logs failures; TrailDetailStateUpdater kind 5 applies
                // the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectOppoWithCode, new OppoConnectStartSuspend(commonConnectViewModel, null)), new OppoConnectCompletionSuspend(commonConnectViewModel, null))), new SyncStatusHandler(this.viewModel, 1)), new TrailDetailStateUpdater(5));
                break;
            case 10:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                ConnectAuthProvider vivoAuthProvider = commonConnectViewModel.api;
                vivoAuthProvider.getClass();
                // Like type 6, type 10 sends the code with redirectUri.
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectVivoWithCode = vivoAuthProvider.connectAuthApi.connectVivoWithCode(new ConnectVivoRequest(this.code, redirectUri));
                // CommonUrlHandler kind 2 falls to its logging default branch; StateUpdater kind 2
                // applies the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectVivoWithCode, new VivoConnectStartSuspend(commonConnectViewModel, null)), new VivoConnectCompletionSuspend(commonConnectViewModel, null))), new CommonUrlHandler(this.viewModel, 2)), new StateUpdater(2));
                break;
            case 11:
                if (code == null || code.length() == 0) {
                    Toaster.showLong("code为空");
                    return Unit.INSTANCE;
                }
                kotlinx.coroutines.flow.Flow<BaseResponse<ThirdPartyAuthRespDto>> connectHonorWithCode = commonConnectViewModel.api.connectAuthApi.connectHonorWithCode(this.code);
                // CommonUrlHandler kind 1 logs failures; StateUpdater kind 1 applies the reply.
                commonConnectViewModel.collect(NetworkStatsCollector.wrapFlow(ScreenshotUtil.toFlow(FlowKt.onCompletion(FlowKt.onStart(connectHonorWithCode, new HonorConnectStartSuspend(commonConnectViewModel, null)), new HonorConnectCompletionSuspend(commonConnectViewModel, null))), new CommonUrlHandler(this.viewModel, 1)), new StateUpdater(1));
                break;
        }
        // Every branch that does not return early ends here with Unit.
        return Unit.INSTANCE;
    }
}
