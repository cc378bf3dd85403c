/*
 * Starts WeChat login through the Open SDK. getApi lazily creates and registers one shared IWXAPI,
 * and login checks the installed WeChat's supported API level before it sends an authorization
 * request.
 */
package wechat;

import android.content.Context;

import com.sellafen.slytherin.biz_common.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.resources.LanguageManager;
import app.storage.KeyValueStore;
import toast.ToastUtils;

public final class WeChatLoginHelper {
    public static IWXAPI api;

    // 初始化微信 API
    public static IWXAPI getApi() {
        if (api == null) {
            Context context = KeyValueStore.appContext;
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
            // api is already set at this point, so this call returns it directly; registerApp runs
            // only on the call that created it.
            IWXAPI createdApi = getApi();
            if (createdApi != null) {
                createdApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        }
        return api;
    }

    // 发起登录请求
    public static boolean login() {
        IWXAPI currentApi = getApi();
        // A null api counts as level 0, which always fails the check below and shows the
        // not-installed toast.
        int wxSdkVersion = currentApi != null ? currentApi.getWXAppSupportAPI() : 0;
        if (wxSdkVersion < 553713665) {
            ToastUtils.showText(LanguageManager.getLocalizedString(R.string.login_wechatNotInstalledLogin));

            return false;
        } else {
            // 构造登录请求
            final SendAuth.Req authRequest = new SendAuth.Req();
            authRequest.scope = "snsapi_userinfo";
            authRequest.state = "wechat_sdk_demo_test";

            // 发送请求到微信
            IWXAPI requestApi = getApi();
            // The return value is sendReq's, so true means the request was handed to WeChat, not
            // that login succeeded.
            return requestApi != null ? requestApi.sendReq(authRequest) : false;
        }
    }
}
