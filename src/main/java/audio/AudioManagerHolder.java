/*
 * Holds one shared AudioManager, taken from the application's "audio" system service once, when
 * this class is first initialized.
 */
package audio;

import android.media.AudioManager;

import com.lorvodex.utils.XYUtilsCenter;

public final class AudioManagerHolder {

    /**
     * 普通音频管理器
     */
    public static final AudioManager audioManager =
                (AudioManager) XYUtilsCenter.getApplication().getSystemService("audio");

}
