/*
 * Lets an object report a type key as a String.
 */
package ui.listing;

public interface TypeProvider {
  String getType();
}
