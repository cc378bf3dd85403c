package zb;

/**
 * Set on the preview page for the picks made there; the picker hands on what its page gave it.
 */
public interface PickerListener {
}
