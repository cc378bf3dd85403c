/*
 * Coroutine block that handles a BaseResponse holding a CommonUrlRespDto. On success it logs the
 * request URL and, when that URL is non-empty, hands the URL and the fragment to the view model
 * through withState and a CaseLambda of kind 3; on failure it only logs the response message. As
 * with the other blocks here, invoke runs a fresh copy made by create, which stores the response
 * in result.
 */
package app.connect.listener;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import app.dispatch5.CaseLambda;
import app.data.dto.CommonUrlRespDto;
import app.log.AppLog;
import app.response.BaseResponse;
import com.airbnb.mvrx.ViewModelStateContainerKt;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment$initListener$18", f = "CommonHealthConnectFragment.kt", l = {}, m = "invokeSuspend")
public final class CommonZalnoRenCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    // The response given to invoke; invokeSuspend casts it to BaseResponse.
    public Object result;
    public final CommonHealthConnectFragment fragment;

    @Override
    public final Object invoke(Object response, Object continuation) {
        return ((CommonZalnoRenCollector) (Object) create(response, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = (BaseResponse) result;
        if (baseResponse.getSuccess()) {
            String tag = fragment.tag;
            CommonUrlRespDto commonUrlRespDto = (CommonUrlRespDto) baseResponse.getData();
            String str = null;
            // Logged at error level even on success; the data or its URL may be null, which then
            // shows as null in the message.
            AppLog.logError(tag, "关联页面地址: " + (commonUrlRespDto != null ? commonUrlRespDto.getRequestUrl() : null));
            CommonUrlRespDto commonUrlRespDto2 = (CommonUrlRespDto) baseResponse.getData();
            if (commonUrlRespDto2 != null) {
                String requestUrl = commonUrlRespDto2.getRequestUrl();
                if (requestUrl != null) {
                    // Null and empty URLs both stop here: an empty string leaves str null and
                    // skips withState, while any string of length 1 or more is passed on.
                    if (requestUrl.length() > 0) {
                        str = requestUrl;
                    }
                    if (str != null) {
                        CommonHealthConnectFragment fragment = this.fragment;
                        // withState calls the CaseLambda with the view model's current state; the
                        // lambda also carries the fragment and the URL.
                        ViewModelStateContainerKt.withState(fragment.getViewModel(), new CaseLambda(3, fragment, str));
                    }
                }
            }
        } else {
            AppLog.logError(fragment.tag, baseResponse.getMsg());
        }
        return kotlin.Unit.INSTANCE;
    }

    public CommonZalnoRenCollector(CommonHealthConnectFragment fragment, kotlin.coroutines.Continuation<? super CommonZalnoRenCollector> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
        CommonZalnoRenCollector commonZalnoRenCollector = new CommonZalnoRenCollector(fragment, (kotlin.coroutines.Continuation) continuation);
        commonZalnoRenCollector.result = value;
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) commonZalnoRenCollector;
    }
}
