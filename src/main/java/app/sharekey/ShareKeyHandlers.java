/*
 * Bundles three callbacks that forward a popup id to the shared PopupScheduler. Select prepares
 * the id, confirm commits it with a permission block, and error cancels it.
 */
package app.sharekey;

import app.dispatch4.PopupPermission;
import app.dispatch4.PopupScheduler;
import kotlin.jvm.functions.Function1;

public final class ShareKeyHandlers {
    public final Function1<String, kotlin.Unit> onSelect;
    public final kotlin.jvm.functions.Function2<String, Function1<? super PopupPermission, kotlin.Unit>, kotlin.Unit> onConfirm;
    public final Function1<String, kotlin.Unit> onError;

    public ShareKeyHandlers(int i) {
        Function1<String, kotlin.Unit> selectHandler = id -> { PopupScheduler.INSTANCE.prepare(id); return kotlin.Unit.INSTANCE; };
        // The block given to onConfirm is passed to commit unchanged, along with the id.
        kotlin.jvm.functions.Function2<String, Function1<? super PopupPermission, kotlin.Unit>, kotlin.Unit> confirmHandler = (id, block) -> { PopupScheduler.INSTANCE.commit(id, block); return kotlin.Unit.INSTANCE; };
        Function1<String, kotlin.Unit> errorHandler = id -> { PopupScheduler.INSTANCE.cancel(id); return kotlin.Unit.INSTANCE; };
        this.onSelect = selectHandler;
        this.onConfirm = confirmHandler;
        this.onError = errorHandler;
    }


}
