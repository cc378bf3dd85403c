/*
 * Mutable slot for the current avatar state, starting at IdleThinking; DeferredAction updates it.
 */
package app.ui.state;

public final class AvatarHolder {
    public AvatarState avatarState = AvatarState.IdleThinking;
}
