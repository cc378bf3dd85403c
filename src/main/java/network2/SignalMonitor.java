/*
 * Tracks signal strength. The constructor registers a PhoneStateListener for cellular signal
 * changes and keeps the WifiManager for Wi-Fi. The static flags and callbackLevel are shared by
 * every instance. The listener stores the latest cellular level and falls back to unknownLevel on
 * SecurityException.
 */
package network2;

import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 信号强度监听器
 */
public final class SignalMonitor {

    public static final AtomicBoolean callbackRegistered = new AtomicBoolean(false);

    public static final AtomicBoolean pollingEnabled = new AtomicBoolean(false);

    /**
     * Sentinel for an unknown level, used as the starting value of both callbackLevel and the
     * listener's level.
     */
    public static final int unknownLevel = -1;

    // Wi-Fi level from the API 29+ network callback, while callbackRegistered is set.
    public static volatile int callbackLevel = unknownLevel;

    // WiFi信号强度管理器
    public final WifiManager wifiManager;
    // 移动网络信号强度监听器
    public final SignalStrengthListener phoneListener;

    public long lastUpdateTime;

    public int signalLevel;

    public SignalMonitor(TelephonyManager telephonyManager, WifiManager wifiManager) {

        this.wifiManager = wifiManager;

        // 注册移动网络信号强度监听
        final SignalStrengthListener phoneListener = new SignalStrengthListener();
        // Without a TelephonyManager the listener is still created but never registered, so its
        // level stays at unknownLevel.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
        this.phoneListener = phoneListener;
        // -1 marks that no update has been recorded yet.
        lastUpdateTime = -1L;
        signalLevel = -1;
    }

    public static final class SignalStrengthListener extends PhoneStateListener {

        public int level = unknownLevel;

        @Override
        public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
            if(signalStrength == null){
                return;
            }

            try {
                // getLevel can throw SecurityException; the catch below turns that into
                // unknownLevel instead of letting it escape the callback.
                int level = signalStrength.getLevel();

                if (this.level != level) {
                    this.level = level;
                }
            } catch (SecurityException withLocationPermission) {
                // 无权限时视为未知等级
                this.level = unknownLevel;
            }

            return;
        }
    }
}
