// Stands in for IUiListener of Tencent's QQ open SDK (com.tencent.tauth:qqopensdk, not served): told the outcome of
// a QQ share or login.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
