/*
 * Kotlin predicate testing a PopupTask against one scene. Mode 0 matches any task whose
 * registration lists that scene among its pages; every other mode also requires the task to still
 * be PREPARING.
 */
package app.dispatch4;

import kotlin.jvm.functions.Function1;

public final class PopupPredicate implements Function1 {
    public final int mode;
    public final PopupScene scene;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i7 = this.mode;
        PopupScene popupScene = this.scene;
        switch (i7) {
            case 0:
                // The Boolean is returned boxed because invoke returns Object.
                return ((PopupTask) obj).spec.getPages().contains(popupScene);
            default:
                PopupTask popupTask2 = (PopupTask) obj;
                return popupTask2.state == PopupState.PREPARING && popupTask2.spec.getPages().contains(popupScene);
        }
    }

    public PopupPredicate(PopupScene popupScene, int i7) {
        this.mode = i7;
        this.scene = popupScene;
    }
}
