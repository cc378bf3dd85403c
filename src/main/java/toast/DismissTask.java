/*
 * Removes a wrapper's toast window from the screen when the main handler runs it after the display
 * delay.
 */
package toast;

public final class DismissTask implements Runnable {

    public final ToastManager.WindowToastWrapper $wrapper;

    public DismissTask(ToastManager.WindowToastWrapper windowToastWrapper) {

        this.$wrapper = windowToastWrapper;
    }

    @Override
    public void run() {
        this.$wrapper.removeView();
    }
}
