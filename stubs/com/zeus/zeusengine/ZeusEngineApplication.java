package com.zeus.zeusengine;

/**
 * Stand-in for the Zeus effect engine's entry (native, not served): the engine can't start on
 * this host, so init reports failure and the other calls have nothing to act on.
 */
public final class ZeusEngineApplication {
    private ZeusEngineApplication() {
    }

    public static boolean zsEngineInit(int engineId, int width, int height, boolean async) {
        return false;
    }

    public static void zsEngineShutDown(int engineId) {
    }

    public static void zsEngineSetOpenDebugLog(int engineId, boolean open) {
    }

    public static void zsEngineSetAiModelPath(int engineId, int type, String path) {
    }

    public static void zsEngineSetLuaPath(int engineId, String path) {
    }

    public static boolean zsEngineSetDefaultFontPath(int engineId, String path) {
        return false;
    }
}
