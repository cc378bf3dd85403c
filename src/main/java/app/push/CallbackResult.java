/*
 * Holds one push callback result of type 4105, made of a command, content, app package and
 * response code. The response code stays -2 until it is set. In toString, the register ID and SDK
 * version are always printed as 'null'.
 */
package app.push;

import com.heytap.msp.push.mode.BaseMode;

public final class CallbackResult extends BaseMode {

    public String appPackage;
    public int command;
    public String content;
    public int responseCode = -2;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CallBackResult{, mRegisterID='null', mSdkVersion='null', mCommand=");
        sb.append(this.command);
        sb.append("', mContent='");
        sb.append(this.content);
        sb.append("', mAppPackage=");
        sb.append(this.appPackage);
        sb.append("', mResponseCode=");
        return sb.append(this.responseCode).append('}').toString();
    }

    @Override // com.heytap.msp.push.mode.BaseMode
    public final int getType() {
        // A fixed type code that marks every instance as this kind of message.
        return 4105;
    }
}
