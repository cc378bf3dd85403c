/*
 * Stand-in for Rive's animation view (app.rive:rive-android, not served; its renderer is a native library). It keeps
 * what the app drives, whether it plays and the numbers and triggers it sets on each state machine, and draws nothing.
 */
package app.rive.runtime.kotlin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RiveAnimationView extends View {
    private final Map<String, Float> numberInputs = new HashMap<>();
    private final Map<String, Integer> triggerCounts = new HashMap<>();
    private boolean playing;

    public RiveAnimationView(Context context) {
        super(context);
    }

    public RiveAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setNumberState(String stateMachineName, String inputName, float value) {
        numberInputs.put(stateMachineName + "/" + inputName, value);
    }

    public void fireState(String stateMachineName, String inputName) {
        String key = stateMachineName + "/" + inputName;
        Integer count = triggerCounts.get(key);
        triggerCounts.put(key, count == null ? 1 : count + 1);
    }

}
