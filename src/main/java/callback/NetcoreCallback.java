package callback;

import android.os.IInterface;
import android.os.RemoteException;

import com.lorvodex.xynetcore.common.AccountInfo;
import com.lorvodex.xynetcore.common.DeviceInfo;

/**
 * What the net core asks of, and reports to, the app: the account and device it runs for, DNS
 * answers, and the track, probe, ping and log data it has collected for upload.
 */
public interface NetcoreCallback extends IInterface {
    boolean updateCompleteDeviceInfo(AccountInfo accountInfo, DeviceInfo deviceInfo) throws RemoteException;

    void onLogCleared(int type) throws RemoteException;

    void onTrackUploaded(byte[] data) throws RemoteException;

    String[] onNewDns(String host) throws RemoteException;

    int onActionUploaded(byte[] data) throws RemoteException;

    int onNetProbeUpload(byte[] data) throws RemoteException;

    int onNetTrackUpload(byte[] data) throws RemoteException;

    void onLogBufferUpload(byte[] data) throws RemoteException;

    void onPingUpload(byte[] data) throws RemoteException;

    boolean onCheckNetopStatus() throws RemoteException;

    void onDataUpload(byte[] data) throws RemoteException;

    void onTestSpeedData(String tcpMaxSpeedJson) throws RemoteException;

    int onNamePortUpload(byte[] data) throws RemoteException;

    void onDnsResult(int address) throws RemoteException;

    void onDnsBlocked(boolean blocked) throws RemoteException;
}
