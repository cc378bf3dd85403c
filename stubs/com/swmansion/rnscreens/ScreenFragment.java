// Stand-in for react-native-screens' ScreenFragment (npm only, no Maven registry serves it): the
// fragment of one navigator screen. The real one sends its lifecycle and transition-progress events
// to the JS screen; with no JS screen behind the stand-in there is no one to send them to.
package com.swmansion.rnscreens;

import androidx.fragment.app.Fragment;

public class ScreenFragment extends Fragment {
    public enum ScreenLifecycleEvent { Appear, WillAppear, Disappear, WillDisappear }

    public void dispatchLifecycleEvent(ScreenLifecycleEvent event, ScreenFragment fragmentWrapper) {
    }

    public void dispatchTransitionProgressEvent(float alpha, boolean closing) {
    }
}
