/*
 * Runnable that, for a view, starts its state machine at most once per token, and otherwise hands
 * an event name and id to SolarEngineManager. On the view path it registers the view's listener,
 * loads the state machine named by assetTag, then syncs business state and applies a default
 * open-URL policy. onLoadFailed is called when either the load or the policy step does not
 * succeed.
 */
package com.dorbevo.sigma.lottie;

import com.dotlottie.dlplayer.DotLottiePlayer;
import com.dotlottie.dlplayer.OpenUrlPolicy;
import com.dotlottie.dlplayer.TypesKt;
import com.lottiefiles.dotlottie.core.widget.DotLottieAnimation;
import com.reyun.solar.engine.SolarEngineManager;

import java.util.ArrayList;

/**
 * One Runnable for two jobs. kind 0 means target is the view, kind 1 means target is an event
 * name.
 */
// Left: written against the Java DotLottieStateMachineView; the built one (.kt) keeps these members private and lacks the rest (stateReady, areLayersReady, ...), and nothing posts this task.
public final class DispatchTask implements Runnable {
    // 0: start the state machine on the view, 1: report an event
    public final int kind;
    public final long id;
    public final Object target;

    /**
     * Parameter order tells the overloads apart: (long, view) and (String, long).
     */
    public DispatchTask(long id, DotLottieStateMachineView view) {
        this.kind = 0;
        this.id = id;
        this.target = view;
    }

    public DispatchTask(String eventName, long id) {
        this.kind = 1;
        this.target = eventName;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                long id = this.id;
                DotLottieStateMachineView view = (DotLottieStateMachineView) this.target;
                // A task whose id no longer equals view.token, or that runs after started is set,
                // does nothing. If mainAnimation is null, nothing is marked, so a later task with
                // the same token can still start the view.
                if (id == view.token && !view.started) {
                    DotLottieAnimation animation = view.mainAnimation;
                    if (animation != null) {
                        // started is set before loading, so even a failed load blocks further runs
                        // for this token.
                        view.started = true;
                        view.lastVisible = null;
                        animation.c("sig-thinking");
                        DotLottieStateMachineView$stateMachineEventListener$1 listener = view.stateMachineListener;
                        el.a_2 stateMachine = animation.e_3;
                        if (stateMachine != null) {
                            ((ArrayList) stateMachine.j).add(listener);
                        }
                        String assetTag = view.assetTag;
                        // With no assetTag, the task stops after registering the listener, with no
                        // load and no visibility update.
                        if (assetTag != null) {
                            el.a_2 machine = animation.e_3;
                            boolean blocked = false;
                            boolean loaded;
                            // loaded stays false when either the machine or its player is null,
                            // and that leads to onLoadFailed.
                            if (machine != null) {
                                DotLottiePlayer player = machine.h;
                                if (player != null) {
                                    loaded = player.stateMachineLoad(assetTag);
                                } else {
                                    loaded = false;
                                }
                                if (loaded) {
                                    machine.c(false);
                                }
                            } else {
                                loaded = false;
                            }
                            if (!loaded) {
                                view.onLoadFailed();
                            } else {
                                view.syncBusinessState();
                                OpenUrlPolicy policy = TypesKt.createDefaultOpenUrlPolicy();
                                el.a_2 machine2 = animation.e_3;
                                // If machine2 is null, the test reads !blocked, which is true, so
                                // a missing machine fails just as g returning false does.
                                if (machine2 != null ? !machine2.g(policy, null) : !blocked) {
                                    view.onLoadFailed();
                                }
                                // Visibility is refreshed after any successful load, even when the
                                // policy step has just called onLoadFailed.
                                view.updateVisibility();
                            }
                        }
                    }
                }
                return;
            }
            default: {
                String eventName = (String) this.target;
                SolarEngineManager.C(this.id, eventName);
                return;
            }
        }
    }
}
