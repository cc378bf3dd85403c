package common

/**
 * Dialog button actions picked by kind.
 * 15: the unlink confirmation's cancel button: nothing is done beyond the dialog closing.
 */
class SimpleAction(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            15 -> Unit
        }
    }
}
