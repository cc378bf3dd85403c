// Stand-in for the Heytap (OPPO) push SDK's ICallBackResultService
// (com.heytap.msp.push.callback), which no registry serves: the outcomes of push calls.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String errorMsg);

    void onSetPushTime(int code, String pushTime);
}
