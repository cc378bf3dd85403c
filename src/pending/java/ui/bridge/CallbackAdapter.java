/*
 * Adapts one stored target to five callback interfaces. Each method casts the target to the type
 * it expects, so an instance only works for the interface that matches its target. Three methods
 * forward straight to library helpers. The other two update an age input screen and load more rows
 * when a scroll nears the bottom.
 */
package ui.bridge;

import android.view.View;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.Recorder;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.widget.NestedScrollView;

// Left: EncoderImpl.p, Rgb.a and Recorder.i are private library lambdas that read private state; reflect.model.k and store.AgeSettingStore are held nowhere.
import reflect.model.k;

import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment;
import com.dorbevo.sigma.run.pk.UserRankingListInfoDialog;

import java.util.concurrent.atomic.AtomicReference;

import store.AgeSettingStore;

import app.download5.SwitchCallback;

public final class CallbackAdapter implements SurfaceRequest.TransformationInfoListener, CallbackToFutureAdapter.Resolver,
        DoubleFunction, MNPasswordEditText.PasswordTextListener, NestedScrollView.OnScrollChangeListener {

    public final Object target;

    public CallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The AtomicReference target and the completer are passed on unchanged.
        return EncoderImpl.p((AtomicReference) this.target, completer);
    }

    @Override
    public final double invoke(double d) {
        return Rgb.a((TransferParameters) this.target, d);
    }

    @Override
    public final void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        Recorder.i((Recorder) this.target, transformationInfo);
    }

    @Override
    public final void onTextChanged(String inputText, boolean isValid) {
        // The next button follows the validity flag. Null or empty text sets the age to null;
        // otherwise the text is parsed, so "25" gives 25 and non-numeric text throws
        // NumberFormatException.
        SelectAgeFragment fragmentCloneObj = (SelectAgeFragment) this.target;
        k<Object>[] propertyArr = SelectAgeFragment.propertyDelegates;
        fragmentCloneObj.getViewBinding3().nextButton.setEnabled(isValid);
        Integer num = null;
        boolean z = true;
        if (inputText != null && inputText.length() != 0) {
            z = false;
        }
        if (!z) {
            num = Integer.parseInt(inputText);
        }
        AgeSettingStore store = fragmentCloneObj.getViewModel3();
        // The same parsed value goes to the screen's store and to the shared onboarding model.
        store.setState(new SwitchCallback(num, 4));
        fragmentCloneObj.getOnboardingViewModel2().setAge(num);
    }

    @Override
    public final void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        UserRankingListInfoDialog dialogCloneObj = (UserRankingListInfoDialog) this.target;
        UserRankingListInfoDialog.Factory factory = UserRankingListInfoDialog.Companion;
        // i2 is the new vertical offset and i4 the old one, so only downward scrolls are checked.
        if (i2 > i4) {
            View childAt = nestedScrollView.getChildAt(0);
            boolean z = false;
            if (childAt != null) {
                // This is the content left below the viewport top. A child 2000 px tall scrolled
                // to 1300 leaves 700, which is within 650 + 100, so a 650 px view loads more.
                int mh = childAt.getMeasuredHeight() - i2;
                if (mh <= nestedScrollView.getHeight() + 100) {
                    z = true;
                }
            }
            // The loading and hasMore checks stop a second request from starting mid-load or after
            // the last page.
            if (z && !dialogCloneObj.loading && dialogCloneObj.hasMore) {
                dialogCloneObj.loadData();
            }
        }
    }
}
