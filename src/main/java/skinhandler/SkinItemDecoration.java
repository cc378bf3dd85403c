package skinhandler;

/** A RecyclerView item decoration that re-reads its skinned colours and drawables on applySkin. */
public interface SkinItemDecoration {
    void applySkin();
}
