/*
 * Mutable queue entry pairing a popup registration with its current state and the listeners that
 * receive a PopupPermission; its key is the popup type's identifier.
 */
package app.dispatch4;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PopupTask {

    public final List<Function1<PopupPermission, kotlin.Unit>> listeners = new ArrayList();

    public final PopupRegistration spec;

    public PopupState state;

    public PopupTask(PopupRegistration popupRegistration, PopupState popupState) {
        this.spec = popupRegistration;
        this.state = popupState;
    }

    public final String getKey() {
        return this.spec.getPopupType().getIdentifier();
    }

    /**
     * Always throws a NullPointerException, so usable instances come only from the two-argument
     * constructor.
     */
    public PopupTask() {
        throw null;
    }
}
