package androidx.databinding;

/**
 * The data-binding component that the data-binding compiler writes for an app: it hands out the
 * instances of binding-adapter classes. No adapter here has instance methods, so it has no members.
 */
public interface DataBindingComponent {
}
