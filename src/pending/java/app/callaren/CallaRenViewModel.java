package app.callaren;

import lang.Lazy2;

import app.animation4.ProviderSwitch;

import viewmodel.BaseViewModel;

public final class CallaRenViewModel extends BaseViewModel {
    public final Lazy2 state;

    public CallaRenViewModel() {
        ProviderSwitch provider = new ProviderSwitch(18);
        this.state = new Lazy2<>(provider);
    }
}
