/*
 * Applies a QualitySelector stored at construction to each VideoSpec.Builder it is given.
 */
package ui.bridge;

import androidx.camera.video.QualitySelector;
import androidx.camera.video.VideoSpec;
import androidx.core.util.Consumer;

public final class VideoSpecConsumer implements Consumer {

    public final Object qualitySelector;

    /**
     * The object is kept untyped and cast only in accept, so a wrong type surfaces there as a
     * ClassCastException.
     */
    public VideoSpecConsumer(Object obj) {
        this.qualitySelector = obj;
    }

    @Override
    public final void accept(Object obj) {
        ((VideoSpec.Builder) obj).setQualitySelector((QualitySelector) this.qualitySelector);
    }
}
