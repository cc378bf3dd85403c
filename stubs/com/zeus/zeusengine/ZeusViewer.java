/*
 * No method reads its arguments or keeps any state, so each call gives the same fixed answer in
 * any order, and zsGetViewerID still gives -1 after zsCreateViewer.
 */
package com.zeus.zeusengine;

/**
 * Stand-in for the Zeus effect engine's viewer (native, not served): the engine can't start on this
 * host (see ZeusEngineApplication), so no viewer is created. Loads and creations give -1, checks and
 * edits give false, a copy gives null, and renders draw nothing.
 */
public class ZeusViewer {
    public void zsCreateViewer(int engineId, int width, int height) {
    }

    public ZeusViewer zsCopyViewer() {
        return null;
    }

    public void zsDeleteViewer() {
    }

    public int zsGetViewerID() {
        return -1;
    }

    public void zsResizeViewer(int width, int height) {
    }

    public void zsViewerOnTexture(int textureId, int width, int height, int unused, int textureType, int videoWidth,
                                  int videoHeight, int rotateDegree, boolean flip, Object extra) {
    }

    public void zsViewerRender(double timestamp, boolean clear) {
    }

    public boolean zsViewerHasActivePrefab(float timestamp) {
        return false;
    }

    public int zsViewerLoadResource(String filePath, float startTime, float lastTime, boolean isSpeedFile, boolean needPruneText) {
        return -1;
    }

    public void zsViewerRemoveResource(int prefabHandle) {
    }

    public void zsViewerSetResourceStartTime(int prefabHandle, float startTime) {
    }

    public void zsViewerSetResourceLastTime(int prefabHandle, float lastTime) {
    }

    public boolean zsViewerSetPrefabProperties(int prefabHandle, String propertyName, String propertyValue, boolean isJsonValue) {
        return false;
    }

    public boolean zsViewerSetPrefabPropertiesWithIndex(int prefabHandle, int index, String propertyName, String propertyValue) {
        return false;
    }

    public String zsViewerGetPropertyValueWithIndex(int prefabHandle, int index, String propertyName) {
        return null;
    }

    public int zsViewerCreateText(String prefabPath, String ttfFilePath, float startTime, float lastTime, boolean notCache, boolean nataCamera) {
        return -1;
    }

    public void zsSetMaxTextSize(int engineId, int maxTextSize) {
    }

    public float zsViewerGetTextSize(int prefabHandle, String sourceText) {
        return 0f;
    }

    public boolean zsViewerApplyAnimation(int prefabHandle, String animationFilePath, int animationFormType, ZeusPredefine.Zs_AnimationAid animationAid) {
        return false;
    }

    public boolean zsViewerApplyAnimationWithIndex(int prefabHandle, int targetIndex, String animationFilePath, int animationFormType, ZeusPredefine.Zs_AnimationAid animationAid) {
        return false;
    }

    public void zsViewerPauseAnimation2Origin(int prefabHandle) {
    }

    public void zsViewerContinueAnimation(int prefabHandle) {
    }

    public boolean zsViewerDeleteAnimation(int prefabHandle) {
        return false;
    }

    public boolean zsViewerDeleteAnimationWithIndex(int prefabHandle, int group, int index) {
        return false;
    }
}
