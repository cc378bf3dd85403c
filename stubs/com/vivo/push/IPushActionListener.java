// Stand-in for the vivo push SDK's IPushActionListener (com.vivo.push), which no registry serves:
// told the state code of a push action, 0 for success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
