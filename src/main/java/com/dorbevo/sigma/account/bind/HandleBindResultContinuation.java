/*
 * Resumes a suspended phone-binding call. When the awaited value arrives, invokeSuspend stores it
 * in result, flags label and re-enters PhoneBindViewModel.bindPhone with itself as the
 * continuation, so that method can carry on from the state kept here.
 */
package com.dorbevo.sigma.account.bind;

import account.binding.BindingResult;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.dorbevo.sigma.account.bind.PhoneBindViewModel", f = "PhoneBindViewModel.kt", l = {238, 249}, m = "handleBindResult")
public final class HandleBindResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PhoneBindViewModel phoneBindViewModel;
    public BindingResult bindResult;
    public Object result;
    public int label;
    public final PhoneBindViewModel model;

    public HandleBindResultContinuation(PhoneBindViewModel model, kotlin.coroutines.Continuation<? super HandleBindResultContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // The sign bit marks a resumption rather than a fresh call, while the lower bits of label
        // still hold the step to continue from.
        label |= 0x80000000;
        return model.bindPhone(null, null, this);
    }
}
