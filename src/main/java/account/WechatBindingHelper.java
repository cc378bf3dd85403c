/*
 * Turns a WeChat authorization result into a LoginResult and passes it to the callback given at
 * construction, once per result. Success needs error code 0 and a non-empty auth code, and that
 * code becomes the success payload. Any other result becomes a failure that carries the error
 * message and a bind error code chosen from the platform error code.
 */
package account;


import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import wechat.WeChatAuthCallback;

public final class WechatBindingHelper implements WeChatAuthCallback {
	public final Function1<EventChannelHolder.LoginResult, Unit> callback;

	public WechatBindingHelper(Function1<EventChannelHolder.LoginResult, Unit> callback) {
		this.callback = callback;
	}

	@Override
	public final void onAuthResult(int errorCode, String code, String errorMessage) {
		// The auth code is a credential, so only whether one arrived is logged
		String loggedCode = (code == null || code.length() == 0) ? code : "***";
		AppLog.logDebug("WechatBindingHelper", "Wechat auth result: errorCode=" + errorCode + ", code=" + loggedCode + ", errorMessage=" + errorMessage);
		AccountBindTracker.BindErrorCode bindErrorCode;
		EventChannelHolder.LoginResult result;
		if ((errorCode == 0) && (code != null) && (code.length() > 0)) {
			AppLog.logDebug("WechatBindingHelper", "Wechat auth success");
			result = new EventChannelHolder.LoginResult.LoginSuccess(code);
		} else {
			AppLog.logDebug("WechatBindingHelper", "Wechat auth cancelled");
			Integer errCode = Integer.valueOf(errorCode);
			// The mapping is: -2 is a cancel, -4 and -6 are denied, -3 and -5 are auth SDK errors,
			// and anything else is unknown. For example, error code 0 with an empty auth code
			// fails the success check and maps to unknown.
			if ((errCode != null) && (errCode.intValue() == -2)) {
				bindErrorCode = AccountBindTracker.BindErrorCode.CODE_CANCEL;
			} else {
				if ((errCode == null) || (errCode.intValue() != -4)) {
					if ((errCode == null) || (errCode.intValue() != -6)) {
						if ((errCode == null) || (errCode.intValue() != -3)) {
							if ((errCode == null) || (errCode.intValue() != -5)) {
								bindErrorCode = AccountBindTracker.BindErrorCode.CODE_UNKNOWN;
							} else {
								bindErrorCode = AccountBindTracker.BindErrorCode.CODE_AUTH_SDK_ERROR;
							}
						} else {
							bindErrorCode = AccountBindTracker.BindErrorCode.CODE_AUTH_SDK_ERROR;
						}
					} else {
						bindErrorCode = AccountBindTracker.BindErrorCode.CODE_AUTH_DENIED;
					}
				} else {
					bindErrorCode = AccountBindTracker.BindErrorCode.CODE_AUTH_DENIED;
				}
			}
			result = new EventChannelHolder.LoginResult.LoginFailed(bindErrorCode, errorMessage);
		}
		this.callback.invoke(result);
	}
}
