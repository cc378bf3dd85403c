/*
 * Pre-fills a SchoolGameAddressFragment from each SchoolWinnerInfoVo handed to this lambda: the
 * prize-size choice and the receiver name, phone and address fields. create stores the value on a
 * fresh instance, and invokeSuspend applies it without suspending. Nothing happens when the value
 * is null or the fragment is no longer attached.
 */
package com.dorbevo.sigma.run.fragment;

import app.vo.SchoolWinnerInfoVo;
import com.dorbevo.sigma.run.adapter.PrizeSizeAdapter;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.util.List;

@DebugMetadata(c = "com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment$registerStatePropertyObserver$2", f = "SchoolGameAddressFragment.kt", l = {}, m = "invokeSuspend")
public final class SchoolGameAddressStateSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // The SchoolWinnerInfoVo from create, possibly null.
    public Object winnerInfo;
    public final SchoolGameAddressFragment fragment;

    public SchoolGameAddressStateSuspendLambda(SchoolGameAddressFragment schoolGameAddressFragment, Continuation<? super SchoolGameAddressStateSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = schoolGameAddressFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SchoolGameAddressStateSuspendLambda schoolGameAddressStateSuspendLambda = new SchoolGameAddressStateSuspendLambda(this.fragment, (Continuation<? super SchoolGameAddressStateSuspendLambda>) continuation);
        schoolGameAddressStateSuspendLambda.winnerInfo = obj;
        return (Continuation<Unit>) (Continuation) schoolGameAddressStateSuspendLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SchoolGameAddressStateSuspendLambda) (Object) create((SchoolWinnerInfoVo) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SchoolWinnerInfoVo schoolWinnerInfoVo = (SchoolWinnerInfoVo) this.winnerInfo;
        SchoolGameAddressFragment schoolGameAddressFragment = this.fragment;
        if (schoolGameAddressFragment.isAdded() && schoolWinnerInfoVo != null) {
            // The size is matched by equals against the adapter's data list. When it is absent,
            // indexOf returns -1 and the current selection is kept. For example, a size found at
            // position 2 selects item 2 and redraws the list.
            int index = schoolGameAddressFragment.getPrizeSizeAdapter().getDataList().indexOf(schoolWinnerInfoVo.getReceiverSize());
            if (index >= 0) {
                PrizeSizeAdapter prizeSizeAdapter = schoolGameAddressFragment.getPrizeSizeAdapter();
                prizeSizeAdapter.setSelectedPosition(index);
                prizeSizeAdapter.notifyDataSetChanged();
            }
            String str = schoolWinnerInfoVo.getReceiver();
            // Blank text is skipped, so an empty or whitespace-only receiver keeps whatever the
            // field already holds instead of clearing it.
            if (!StringsKt.isBlank(str)) {
                schoolGameAddressFragment.getViewBinding().edtAddressName.setText(str);
            }
            String str2 = schoolWinnerInfoVo.getReceiverPhone();
            if (!StringsKt.isBlank(str2)) {
                schoolGameAddressFragment.getViewBinding().edtAddressPhone.setText(str2);
            }
            String str3 = schoolWinnerInfoVo.getReceiverAddress();
            // Each field is checked on its own, so a value that has only an address fills just the
            // address field.
            if (!StringsKt.isBlank(str3)) {
                schoolGameAddressFragment.getViewBinding().edtRealAddress.setText(str3);
            }
        }
        return Unit.INSTANCE;
    }
}
