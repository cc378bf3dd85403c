/*
 * Skin observer that declares no members of its own.
 */
package app.bridge10;

import theme.skin.SkinManager;

public final class NoopListener implements SkinManager.SkinObserver {
}
