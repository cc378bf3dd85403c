/*
 * Runs one deferred action picked by an integer kind, applying the stored boolean to the stored
 * target. The actions are camera activation, a chat scroll or refresh, a connected view's loading
 * state, a static e0 call with a string target, and a foreground change. It is built with either
 * constructor and run as a plain Runnable.
 */
package app.callback;

import androidx.camera.camera2.interop.Camera2CameraControl;

import app.track2.PointTrack;

import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.connect.view.CommonConnectedView;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.List;

public final class RunnableDispatcher implements Runnable {
    public final Object target;
    public final int kind;
    public final boolean flag;

    /**
     * The target must be of the class that the chosen kind casts it to, or run throws
     * ClassCastException. Kinds 0 to 3 are named cases in run, and any other value falls to the
     * PointTrack branch.
     */
    public RunnableDispatcher(int kind, boolean flag, Object target) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Camera2CameraControl.setActive's lambda: the control applies the state on its executor.
                ((Camera2CameraControl) this.target).setActive(this.flag);
                return;
            case 1:
                boolean showTerminal = this.flag;
                ChatFragment fragment = (ChatFragment) this.target;
                // When the flag is false, the view scrolls to the last answer in the current
                // message list; when it is true, messages are refreshed instead. In both cases the
                // list is revealed afterwards.
                if (!showTerminal) {
                    fragment.scrollToLastAnswer((List) fragment.getViewModel().getMessages().getValue());
                } else {
                    fragment.getViewModel().refreshMessages(false);
                }
                fragment.revealChatListIfFirst();
                return;
            case 2:
                CommonConnectedView.applyLoading((CommonConnectedView) this.target, this.flag);
                return;
            case 3:
                SolarEngineManager.e0((String) this.target, this.flag);
                return;
            default:
                ((PointTrack) this.target).handleAppForegroundChange(this.flag);
                return;
        }
    }

    /**
     * Fixes kind to 1. For example, new RunnableDispatcher(fragment, true) refreshes the messages
     * and then reveals the list.
     */
    public RunnableDispatcher(ChatFragment chatFragment, boolean showTerminalLister) {
        this.kind = 1;
        this.flag = showTerminalLister;
        this.target = chatFragment;
    }
}
