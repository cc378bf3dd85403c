/*
 * One-argument callback the home fragment hands to its state observers, with kind selecting what
 * value it consumes. Kind 0 takes a Boolean notice and reschedules the walk shoe list load. Kind 1
 * takes a school fence bubble and launches ShareSchoolRankAction. Any other kind takes a tips
 * response and either opens the letter dialog or fills the tips view.
 */
package app.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;

import app.school.SchoolFenceBubble;
import app.school.dto.SigTipsResponse;
import app.log.AppLog;

import com.dorbevo.sigma.home.HomeFragment;
import com.dorbevo.sigma.home.ShareSchoolRankAction;
import com.dorbevo.sigma.home.view.SigTipsView;
import com.dorbevo.sigma.run.dialog.LetterDialogFragment;

import kotlin.text.StringsKt;
import app.coroutines.CoroutineLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeFragmentStateConsumer implements Function1 {
    public final int kind;
    public final HomeFragment fragment;

    public HomeFragmentStateConsumer(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        HomeFragment homeFragment = this.fragment;
        switch (i) {
            case 0:
                ((Boolean) obj).booleanValue();
                // The Boolean is only unboxed and its value changes nothing; a null argument would
                // throw here.
                HomeFragment.Companion companion = HomeFragment.Companion;
                AppLog.logDebug("HomeFragment", "首页收到跑鞋列表缓存更新通知");
                homeFragment.scheduleLoadWalkShoeList();
                return Unit.INSTANCE;
            case 1:
                SchoolFenceBubble schoolFenceBubble = (SchoolFenceBubble) obj;
                HomeFragment.Companion companion2 = HomeFragment.Companion;
                // Launched in the view lifecycle scope, so the work stops when the fragment's view
                // is destroyed. Invoking this with no view throws.
                CoroutineLauncher.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment.getViewLifecycleOwner()), null, null, new ShareSchoolRankAction(homeFragment, schoolFenceBubble), 3);
                return Unit.INSTANCE;
            default:
                SigTipsResponse sigTipsResponse = (SigTipsResponse) obj;
                boolean isLetter = false;
                if (sigTipsResponse != null && sigTipsResponse.isSchoolLetter()) {
                    isLetter = true;
                }
                // A letter opens the dialog only when it also succeeded and has a non-blank link.
                // Otherwise control falls through to the tips view, so a letter with a blank link
                // is shown as an ordinary tip.
                if (isLetter && sigTipsResponse.getSuccess()) {
                    String link = sigTipsResponse.getLink();
                    if (!(link == null || StringsKt.isBlank(link))) {
                        int defaultIndex = LetterDialogFragment.defaultIndex;
                        FragmentManager parentFragmentManager = homeFragment.getParentFragmentManager();
                        String link2 = sigTipsResponse.getLink();
                        LetterDialogFragment letterDialogFragment = new LetterDialogFragment();
                        Bundle bundle = new Bundle();
                        // The dialog gets its URL from the "link" argument. The return right after
                        // show leaves the tips view untouched for this response.
                        bundle.putString("link", link2);
                        letterDialogFragment.setArguments(bundle);
                        letterDialogFragment.setCancelable(true);
                        letterDialogFragment.show(parentFragmentManager, "MailDialogFragment");
                        return Unit.INSTANCE;
                    }
                }
                HomeFragment.Companion companion3 = HomeFragment.Companion;
                SigTipsView sigTipsView = homeFragment.getBinding().sigTips;
                // A null response clears the tips view instead of filling it.
                if (sigTipsResponse == null) {
                    sigTipsView.reset();
                } else {
                    sigTipsView.sigTips = sigTipsResponse;
                    TextView textView = sigTipsView.binding.tvSigPushText;
                    // The push text is VISIBLE only when the view's chat push flag is on and the
                    // content is non-blank; otherwise it is GONE. Its text is set in both cases.
                    boolean z = true;
                    if (sigTipsView.getChatPushVisible()) {
                        String content = sigTipsResponse.getContent();
                        if (content == null || StringsKt.isBlank(content)) {
                            z = false;
                        }
                    } else {
                        z = false;
                    }
                    textView.setVisibility(z ? View.VISIBLE : View.GONE);
                    sigTipsView.binding.tvSigPushText.setText(sigTipsResponse.getContent());
                    sigTipsView.reportImpression();
                }
                return Unit.INSTANCE;
        }
    }
}
