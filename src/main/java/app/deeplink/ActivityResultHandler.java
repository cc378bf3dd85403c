/*
 * Routes an activity result to one of two handlers, chosen by the kind passed to the constructor;
 * target holds the object the result is for. Kind 0 either handles the entry activity's intent or
 * finishes the activity, depending on the stored privacy-agreement flag. Any other kind reads an
 * OAuth result for a health-connect fragment and hands the code, state and openId to its view
 * model as a ThirdPartyAuthHandler action. The target must match the type that kind casts it to,
 * or a ClassCastException is thrown.
 */
package app.deeplink;

import app.log.AppLog;
import app.connect2.ThirdPartyAuthHandler;
import app.resources.LanguageManager;
import app.storage.KeyValueStore;
import util.BuilderAppender;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.hjq.toast.Toaster;
import com.dorbevo.sigma.applink.FlooEntranceActivity;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Selects the branch: 0 casts target to FlooEntranceActivity, and every other value casts it
     * to CommonHealthConnectFragment.
     */
    public final int kind;
    public final Object target;

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                FlooEntranceActivity flooEntranceActivity = (FlooEntranceActivity) this.target;
                ActivityResult it = (ActivityResult) obj;
                // Cleared before any check, so the activity stops counting as waiting whichever
                // way the result goes.
                flooEntranceActivity.waitingForPrivacy = false;
                // Both must hold: RESULT_OK (-1) and a stored agreement flag of true, where a
                // missing flag defaults to false. A cancelled result or no saved agreement
                // finishes the activity instead of handling its intent.
                if (it.getResultCode() == -1 && KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false)) {
                    flooEntranceActivity.handleIntent(flooEntranceActivity.getIntent());
                    return;
                } else {
                    flooEntranceActivity.finish();
                    return;
                }
            default:
                CommonHealthConnectFragment fragment = (CommonHealthConnectFragment) this.target;
                ActivityResult result = (ActivityResult) obj;
                int resultCode = result.getResultCode();
                // Only RESULT_OK (-1) and result code 1 are acted on; any other code is ignored.
                if (resultCode != -1) {
                    // Result code 1 sends the localized auth-failed text to the fragment and logs
                    // the event under the fragment's tag.
                    if (resultCode == 1) {
                        fragment.sendAuthAction(LanguageManager.getLocalizedString(R.string.dataSync_authFailed));
                        AppLog.logInfo(fragment.tag, "\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
                    }
                } else {
                    // Each extra gets its own null check on getData, so a result with no data
                    // intent yields null for all three.
                    Intent data = result.getData();
                    String code = data != null ? data.getStringExtra("oauth_code") : null;
                    Intent data1 = result.getData();
                    String state = data1 != null ? data1.getStringExtra("oauth_state") : null;
                    Intent data2 = result.getData();
                    String openId = data2 != null ? data2.getStringExtra("openId") : null;
                    String tag = fragment.tag;
                    // Only emptiness is logged, not the values. For code "abc", an empty state and
                    // a null openId, the line reads code=true, state=false, openId=false.
                    boolean hasCode = !(code == null || code.length() == 0);
                    boolean hasState = !(state == null || state.length() == 0);
                    boolean hasOpenId = !(openId == null || openId.length() == 0);
                    BuilderAppender.appendAndLog(new StringBuilder("\u6536\u5230\u7ed3\u679c: code=").append(hasCode).append(", state=")
                            .append(hasState).append(", openId="), hasOpenId, tag);
                    // The check is on null alone, so an empty code string still reaches the view
                    // model, while a null code shows a long toast.
                    if (code != null) {
                        CommonConnectViewModel model = fragment.getViewModel();
                        model.dispatch(new ThirdPartyAuthHandler(null, null, model, code, state, openId));
                    } else {
                        Toaster.showLong("code\u4e3a\u7a7a");
                    }
                }
                return;
        }
    }

    /**
     * Argument order is target, then kind.
     */
    public ActivityResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
