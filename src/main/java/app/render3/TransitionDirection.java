/*
 * Four page transition directions, each with an integer code from 0 for NONE to 3 that getType
 * returns.
 */
package app.render3;

public enum TransitionDirection {
    NONE(0),
    LEFT_IN_RIGHT_OUT(1),
    BOTTOM_IN_TOP_OUT(2),
    TOP_IN_BOTTOM_OUT(3);
    
    private final int type;

    private TransitionDirection(int i) {
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }
}
