/*
 * Builds lookup tables from each console message level enum's ordinal to fixed case numbers: TIP
 * 1, LOG 2, WARNING 3, ERROR 4, DEBUG 5. A switch on either library's levels can therefore use the
 * same case numbers.
 */
package app.webview4;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

// Switch indexes for the console message levels of both web view implementations.
public final class MessageLevelMap {
    /**
     * Indexed by ordinal. The ordinal of any constant not set below maps to 0, the array default.
     */
    public static final int[] $SwitchMap$com$tencent$smtt$export$external$interfaces$ConsoleMessage$MessageLevel;
    public static final int[] $SwitchMap$com$xiaohongshu$web$sdk$webkit$ConsoleMessage$MessageLevel;

    static {
        // Sizing from values().length keeps every ordinal in range, and setting each slot by
        // ordinal() makes the enum's declaration order irrelevant. For example, if WARNING had
        // ordinal 0, slot 0 would hold 3.
        int[] tencentLevels = new int[ConsoleMessage.MessageLevel.values().length];
        tencentLevels[ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
        tencentLevels[ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
        tencentLevels[ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
        tencentLevels[ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
        tencentLevels[ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 5;
        $SwitchMap$com$tencent$smtt$export$external$interfaces$ConsoleMessage$MessageLevel = tencentLevels;
        // Same numbering for the second library's enum, so ERROR gives 4 in both tables.
        int[] webLevels = new int[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.values().length];
        webLevels[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.TIP.ordinal()] = 1;
        webLevels[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.LOG.ordinal()] = 2;
        webLevels[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.WARNING.ordinal()] = 3;
        webLevels[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.ERROR.ordinal()] = 4;
        webLevels[com.xiaohongshu.web.sdk.webkit.ConsoleMessage.MessageLevel.DEBUG.ordinal()] = 5;
        $SwitchMap$com$xiaohongshu$web$sdk$webkit$ConsoleMessage$MessageLevel = webLevels;
    }
}
