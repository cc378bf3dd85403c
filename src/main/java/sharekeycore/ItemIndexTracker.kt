package sharekeycore

/**
 * A gate armed when the home screen resumes and spent by the first definite share-key result,
 * so the clipboard check after it runs at most once per resume.
 */
class ItemIndexTracker {
    @Volatile
    var armed: Boolean = false
}
