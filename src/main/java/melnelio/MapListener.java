/*
 * Joins the overlay and gesture callbacks into one listener type.
 */
package melnelio;

public interface MapListener extends OverlayListener, GestureListener {
}
