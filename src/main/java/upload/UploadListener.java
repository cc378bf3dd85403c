/*
 * Callbacks that UploadTimer calls, with no arguments, when timing starts and finishes.
 */
package upload;

public interface UploadListener {
    public void onStart();

    public void onFinish();
}
