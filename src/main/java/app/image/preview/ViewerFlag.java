/*
 * Interface with no members, serving purely as a type for implementers.
 */
package app.image.preview;

public interface ViewerFlag {
}
