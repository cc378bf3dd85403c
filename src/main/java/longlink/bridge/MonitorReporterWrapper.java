/*
 * Adapts a remote Monitor to the MonitorListener interface, passing scene, type, state, message
 * size and properties through unchanged. If the remote call throws RemoteException, the report is
 * dropped and a warning is logged under the stub's log tag.
 */
package longlink.bridge;

import android.os.RemoteException;

import app.log.AppLog;

import app.network4.MonitorListener;

import com.lorvodex.longlink.Monitor;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import java.util.Map;

public final class MonitorReporterWrapper implements MonitorListener {
    public final Monitor monitor;
    public final LongLinkServiceStub stub;

    public MonitorReporterWrapper(Monitor monitor, LongLinkServiceStub stub) {
        this.monitor = monitor;
        this.stub = stub;
    }

    @Override
    public final void onReport(String scene, int type, int state, int messageSize, Map<String, String> props) {
        try {
            this.monitor.report(scene, type, state, messageSize, props);
        } catch (RemoteException e) {
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "monitor report", e);
        }
    }
}
