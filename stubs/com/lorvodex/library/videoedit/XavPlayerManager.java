package com.lorvodex.library.videoedit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video engine's player pool (XavPlayerManager of the engine SDK, which no
 * registry serves). Only the members the album preview and the player view call are here. It hands
 * out an idle pooled player or a new one, and takes players back for reuse; the players themselves
 * need the engine's native library.
 */
public final class XavPlayerManager {
    private static final XavPlayerManager INSTANCE = new XavPlayerManager();

    private final List<XavAVPlayer> players = new ArrayList<>();

    private XavPlayerManager() {
    }

    public static XavPlayerManager getInstance() {
        return INSTANCE;
    }

    /** An idle pooled player, or a new one with the default decoder. */
    public synchronized XavAVPlayer tryCreatePlayer() {
        for (XavAVPlayer player : players) {
            if (!player.mIsUsing) {
                player.mIsUsing = true;
                return player;
            }
        }
        XavAVPlayer player = new XavAVPlayer(0);
        players.add(player);
        return player;
    }

    /** Gives the player back to the pool. */
    public synchronized void tryReleasePlayer(XavAVPlayer player) {
        if (player != null) {
            player.mIsUsing = false;
        }
    }

    /** Destroys every pooled player. */
    public synchronized void releaseAllPlayer() {
        for (XavAVPlayer player : players) {
            player.destroy();
        }
        players.clear();
    }
}
