package mediapreview;

import com.flyjingfish.openimagelib.BaseImageFragment;

/** Makes the page fragment of an image preview (run.fragment.PreviewFragmentFactory: PreviewImageItemFragment). */
public interface PreviewFragmentCreator {
    BaseImageFragment<?> createFragment();
}
