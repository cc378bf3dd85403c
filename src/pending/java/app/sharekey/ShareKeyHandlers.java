package app.sharekey;

import confirm.ConfirmLambda;
import error.ErrorLambda;
import app.dispatch4.PopupPermission;
import select.SelectLambda;
import kotlin.jvm.functions.Function1;

public final class ShareKeyHandlers {
    public final Function1<String, kotlin.Unit> onSelect;
    public final kotlin.jvm.functions.Function2<String, Function1<? super PopupPermission, kotlin.Unit>, kotlin.Unit> onConfirm;
    public final Function1<String, kotlin.Unit> onError;

    /**
     * Every instance gets new handler objects of the same fixed kinds.
     */
    public ShareKeyHandlers(int i) {
        SelectLambda selectHandler = new SelectLambda(28);
        ConfirmLambda confirmHandler = new ConfirmLambda(6);
        ErrorLambda errorHandler = new ErrorLambda(25);
        this.onSelect = selectHandler;
        this.onConfirm = confirmHandler;
        this.onError = errorHandler;
    }


}
