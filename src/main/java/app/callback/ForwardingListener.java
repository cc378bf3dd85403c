package app.callback;

import android.os.Bundle;
import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.view.CameraController;
import androidx.camera.view.RotationProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.SpecialEffectsController;

import app.lambdas.MultiStateLambda;
import app.onboard.GenderItemModel;
import app.rive.runtime.kotlin.RiveAnimationView;
import com.airbnb.mvrx.ViewModelStateContainerKt;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.android.volley.VolleyError;
import com.bun.miitmdid.provider.huawei.HWProvider;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.api.opendevice.OdidResult;
import com.dorbevo.sigma.account.fragment.onboard.SelectGenderFragment;
import com.dorbevo.sigma.account.view.onboard.GenderView;
import com.dorbevo.sigma.account.viewmodel.SelectGenderViewModel;
import com.dorbevo.sigma.home.HomeActivity;
import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.run.pk.UserTotalRankingListInfoDialog;


import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.reflect.KProperty;

import run.recovery.RunRecoveryPresentationClaim;
import run.recovery.SingleLeaseHolder;

/**
 * One class implements many single-method interfaces. Each instance only makes sense for the
 * interface its target was built for, and a mismatched call throws ClassCastException. Only
 * onFragmentResult looks at kind.
 */
public final class ForwardingListener implements CallbackToFutureAdapter.Resolver, RotationProvider.Listener, InputConnectionCompat.OnCommitContentListener, CancellationSignal.OnCancelListener, OnSuccessListener, OnModelClickListener, FragmentResultListener, NestedScrollView.OnScrollChangeListener {

    public final int kind;
    public final Object target;

    public ForwardingListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Camera2CameraControl's private completer lambda uses the control's private state, not reachable; nothing is attached.
        return null;
    }

    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        // InputConnectionCompat's commit-content lambda for a view: the content goes to the view's
        // performReceiveContent, with read permission requested first when the flag asks for it.
        Bundle extras = bundle;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                android.util.Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (android.os.Parcelable) inputContentInfoCompat.unwrap());
        }
        android.content.ClipData clip = new android.content.ClipData(inputContentInfoCompat.getDescription(),
                new android.content.ClipData.Item(inputContentInfoCompat.getContentUri()));
        androidx.core.view.ContentInfoCompat payload = new androidx.core.view.ContentInfoCompat.Builder(clip,
                androidx.core.view.ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri())
                .setExtras(extras)
                .build();
        return androidx.core.view.ViewCompat.performReceiveContent((View) target, payload) == null;
    }

    @Override
    public final void onRotationChanged(int targetRotation) {
        // CameraController's private rotation lambda sets its private use cases' rotation, not reachable; the change is not applied.
    }

    // The first commit's app.filter.ItemFilter (matching an app.match.MatchKey), the sentry session-start scope lambda and
    // Rive's private Volley error lambda are not written here: the first two name interfaces in no file of the tree, the
    // last two use the libraries' private state.

    @Override
    public final void onCancel() {
        // SpecialEffectsController.Operation's private cancel lambda is internal to fragment, not reachable; nothing is cancelled here.
    }

    @Override
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        UserTotalRankingListInfoDialog this_ = (UserTotalRankingListInfoDialog) target;
        UserTotalRankingListInfoDialog.Companion companion = UserTotalRankingListInfoDialog.Companion;
        // Only downward scrolls can load more. Upward and purely horizontal moves are ignored.
        if (scrollY > oldScrollY) {
            // Load the next page once the content is scrolled to within 100px of its end.
            View lastChild = v.getChildAt(0);
            boolean nearBottom = false;
            if (lastChild != null) {
                // For example, content 2000px tall scrolled to 1200 leaves 800px. That triggers
                // once the view is at least 700px high.
                if (lastChild.getMeasuredHeight() - scrollY <= v.getHeight() + 100) {
                    nearBottom = true;
                }
            }
            // loadMoreRankings itself skips while loadingMore is set or hasMore is clear (both private to the dialog).
            if (!nearBottom) {
                return;
            }
            this_.loadMoreRankings();
        }
    }

    @Override
    public final void onClick(EpoxyModel epoxyModel, Object obj, View it, int position) {
        GenderItemModel item = (GenderItemModel) epoxyModel;
        GenderView genderView = (GenderView) obj;
        SelectGenderFragment this_ = (SelectGenderFragment) target;
        SelectGenderViewModel viewModel = this_.getViewModel();
        // Runs against the view model's current state, with the clicked position passed along.
        ViewModelStateContainerKt.withState(viewModel, new MultiStateLambda(position, this_, 1));
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // Kind 7 handles the run recovery result on HomeActivity. Every other kind refreshes
        // today's training on HomeFragment.
        switch (kind) {
            case 7:
                HomeActivity activity = (HomeActivity) target;
                String string = bundle.getString("run_recovery_track_id");
                // A result without a track id is dropped. A missing token reads as -1, so it and
                // any non-positive token are dropped too.
                if (string == null) {
                    return;
                }
                long claimToken = bundle.getLong("run_recovery_claim_token", -1L);
                if (claimToken <= 0) {
                    return;
                }
                SingleLeaseHolder tabLandingGate = activity.getTabLandingGate();
                // The claim is offered while holding the gate's monitor, so it cannot interleave
                // with other code synchronized on the same holder.
                synchronized (tabLandingGate) {
                    // The presentation is finished: its claim leaves the gate (a claim that is not the current lease is refused).
                    tabLandingGate.release(new RunRecoveryPresentationClaim(string, claimToken));
                }
                return;
            default:
                HomeFragment fragment = (HomeFragment) target;
                HomeFragment.Companion companion = HomeFragment.Companion;
                fragment.refreshTodayTraining(false, true);
                return;
        }
    }

    // SolarEngine's RequestQueue filter (its private request lambda; the SDK's network package is not served) is not written here.

    @Override
    public final void onSuccess(Object o) {
        HWProvider.onOdidResult((HWProvider) target, (OdidResult) o);
    }
}
