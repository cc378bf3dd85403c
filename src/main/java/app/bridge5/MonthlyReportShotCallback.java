/*
 * Receives the outcome of the monthly report screenshot and answers the bridge call that is
 * waiting in NativeTakeSnapBridge.pendingCallback. Both paths log the outcome, build a
 * NativeResult, deliver it if a callback is pending, and then clear the field. As a result, each
 * pending call is answered at most once, and an outcome that arrives with no callback pending is
 * only logged.
 */
package app.bridge5;

import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment;

import java.util.Collections;

import app.log.AppLog;
import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

public final class MonthlyReportShotCallback implements MonthlyReportFragment.ScreenshotCallback {
    public final NativeTakeSnapBridge bridge;

    public MonthlyReportShotCallback(NativeTakeSnapBridge nativeTakeSnapBridge) {
        this.bridge = nativeTakeSnapBridge;
    }

    @Override
    public final void onError(String str) {
        NativeTakeSnapBridge nativeTakeSnapBridge = this.bridge;
        AppLog.logError(nativeTakeSnapBridge.getTag(), "月度报告截图失败: ".concat(str));
        // A failure is reported with code -1 and the error text appended to a fixed prefix.
        NativeResult nativeResult2 = NativeResult.Factory.failure(-1, "截图失败: ".concat(str));
        ResultListener2 resultListener2 = nativeTakeSnapBridge.pendingCallback;
        if (resultListener2 != null) {
            resultListener2.onResult(nativeResult2);
        }
        nativeTakeSnapBridge.pendingCallback = null;
    }

    @Override
    public final void onSuccess(String str) {
        NativeTakeSnapBridge nativeTakeSnapBridge = this.bridge;
        AppLog.logDebug(nativeTakeSnapBridge.getTag(), "月度报告截图成功，filePath: ".concat(str));
        NativeResult nativeResult2 = NativeResult.Factory.success(Collections.singletonMap("imagePath", "file://".concat(str)));
        ResultListener2 resultListener2 = nativeTakeSnapBridge.pendingCallback;
        if (resultListener2 != null) {
            resultListener2.onResult(nativeResult2);
        }
        nativeTakeSnapBridge.pendingCallback = null;
    }
}
