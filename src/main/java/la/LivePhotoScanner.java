package la;

import java.util.List;

/**
 * Finds the live photos that one vendor's camera saved on the device.
 */
public interface LivePhotoScanner {
    List<LivePhoto> getAllLivePhotos();
}
