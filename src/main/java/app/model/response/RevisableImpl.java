/*
 * Implements revise by delegating to the helper, so calling it has no effect.
 */
package app.model.response;

/**
 * Revisable 的默认实现类（空实现）
 */
public final class RevisableImpl implements Revisable {
    @Override
    public void revise() {
        Revisable.RevisableHelper.revise(this);
    }
}
