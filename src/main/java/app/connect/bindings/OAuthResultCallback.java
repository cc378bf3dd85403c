/*
 * Receives the result of a launched authorization activity and routes it to the fragment. A
 * cancelled result tells the fragment that the user cancelled. An OK result pulls the OAuth extras
 * from the returned intent and dispatches them to the fragment's view model as a
 * ThirdPartyAuthHandler action.
 */
package app.connect.bindings;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.connect2.ThirdPartyAuthHandler;
import app.log.AppLog;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.connect.viewmodel.CommonConnectViewModel;

public final class OAuthResultCallback implements ActivityResultCallback {
    public final CommonHealthConnectFragment fragment;

    public OAuthResultCallback(CommonHealthConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Any other result code falls through
        // with no action and no log.
        if (result.getResultCode() != -1) {
            if (result.getResultCode() == 0) {
                fragment.sendAuthAction("用户取消操作");
                AppLog.logDebug(fragment.tag, "用户取消操作");
            }
        } else {
            // Each extra is read behind its own null check on getData, so a result with no intent
            // passes all five values to ThirdPartyAuthHandler as null rather than failing.
            Intent data = result.getData();
            String code = data != null ? data.getStringExtra("oauth_code") : null;
            Intent data2 = result.getData();
            String verifier = data2 != null ? data2.getStringExtra("oauth_verifier") : null;
            Intent data3 = result.getData();
            String token = data3 != null ? data3.getStringExtra("oauth_token") : null;
            Intent data4 = result.getData();
            String state = data4 != null ? data4.getStringExtra("oauth_state") : null;
            Intent data5 = result.getData();
            String openId = data5 != null ? data5.getStringExtra("openId") : null;
            // Logs only whether each field is present and non-empty, never its actual value.
            AppLog.logDebug(
                    fragment.tag,
                    "收到结果: code=" + (code != null && !code.isEmpty()) + ", verifier=" + (verifier != null && !verifier.isEmpty()) +
                            ", token=" + (token != null && !token.isEmpty()) + ", state=" + (state != null && !state.isEmpty()) +
                            ", openId=" + (openId != null && !openId.isEmpty())
            );
            CommonConnectViewModel viewModel = fragment.getViewModel();
            viewModel.dispatch(new ThirdPartyAuthHandler(verifier, token, viewModel, code, state, openId));
        }
    }
}
