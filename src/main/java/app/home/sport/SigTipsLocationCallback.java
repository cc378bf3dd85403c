/*
 * Location result handler that logs how long the lookup took since startTimeMillis. It then asks
 * the SigViewModel to request a push with the location, or with null when none arrived, and passes
 * on the stored state consumer.
 */
package app.home.sport;

import app.home.HomeFragmentStateConsumer;
import app.location4.Location2;
import app.log.AppLog;

import com.dorbevo.sigma.home.viewmodel.SigViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SigTipsLocationCallback implements Function1<Location2, Unit> {
    public final Function1 callback;
    /**
     * Subtracted from System.currentTimeMillis() in invoke, so it must come from the same clock;
     * for example, 1000 and 1350 log 350.
     */
    public final long startTimeMillis;
    public final SigViewModel viewModel;

    public SigTipsLocationCallback(long j, SigViewModel sigViewModel, HomeFragmentStateConsumer homeFragmentStateConsumer) {
        this.startTimeMillis = j;
        this.viewModel = sigViewModel;
        this.callback = homeFragmentStateConsumer;
    }

    @Override
    public final Unit invoke(Location2 obj) {
        Location2 locInfo = obj;
        long currentTimeMillis = System.currentTimeMillis();
        AppLog.logInfo("SigViewModel", "checkSigTips  getLocation time: " + (currentTimeMillis - this.startTimeMillis));
        SigViewModel sigViewModel = this.viewModel;
        Function1 function1 = this.callback;
        if (locInfo == null) {
            sigViewModel.requestPush(null, function1);
        } else {
            sigViewModel.requestPush(locInfo, function1);
        }
        return Unit.INSTANCE;
    }
}
