package options;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends BroadcastController<Resource<T>> {
    /**
     * The strategy may differ depending on the options passed.
     */
    BottomSheetDelegate getEncodeStrategy(Options2 options2);
}
