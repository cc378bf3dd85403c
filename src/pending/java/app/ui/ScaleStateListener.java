package app.ui;

// Left: anim.ValueAnimation and AnimatedLayer are held nowhere (no class, stub or served library has them); nothing uses this listener.
import anim.ValueAnimation;

public final class ScaleStateListener implements ValueAnimation.UpdateListener {
    public final AnimatedLayer layer;

    public ScaleStateListener(AnimatedLayer layer) {
        this.layer = layer;
    }

    @Override // anim.ValueAnimation.UpdateListener
    public final void updateState() {
        AnimatedLayer animatedLayer = this.layer;
        // shown only while the animation value is exactly 1
        boolean fullyShown = animatedLayer.visibilityAnimation.getValue() == 1.0f;
        if (fullyShown != animatedLayer.visible) {
            animatedLayer.visible = fullyShown;
            animatedLayer.drawable.invalidateSelf();
        }
    }
}
