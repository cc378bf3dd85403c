/*
 * A Runnable that hands a stored failure code and info text to a client's callback onFailed.
 * DispatchTask submits it on the client's executor, so the callback runs there.
 */
package longlink;

public final class NotifyFailureTask implements Runnable {
    public final ClientRegistry.ClientAndCallback client;
    public final int code;
    public final String info;

    public NotifyFailureTask(ClientRegistry.ClientAndCallback clientAndCallback, int i2, String str) {
        this.client = clientAndCallback;
        this.code = i2;
        this.info = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.client.getCallback().onFailed(this.code, this.info);
    }
}
