package skinhandler;

/** A view that skins itself; the skin manager calls applySkin instead of applying its attributes. */
public interface SkinCustomView {
    void applySkin();
}
