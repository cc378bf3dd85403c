package app.clip;

/**
 * Receives the outcome of a clip session.
 */
public interface ClipResultListener {
   /**
    * filePath is the absolute path of the cropped file, or null when no file came back.
    */
   void onResult(String filePath);

   void onCancel();

   void onClose();
}
