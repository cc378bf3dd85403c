package skin;

/**
 * A view that restyles itself when the skin changes; SkinManager calls
 * {@link #onSkinChanged()} on each such view while applying a skin.
 */
public interface SkinAwareView {
    void onSkinChanged();
}
