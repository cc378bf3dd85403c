/*
 * Carries the drawable resource id for EmptyView; negative values show a blank image.
 */
package app.emptystate;

public final class EmptyConfig {
    public final int imageRes;

    public EmptyConfig(int imageRes) {
        this.imageRes = imageRes;
    }
}
