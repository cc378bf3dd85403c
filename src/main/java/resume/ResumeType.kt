package resume

/** Why an RN page view is resumed, as the number handed to the view. */
enum class ResumeType(val value: Int) {
    UNKNOWN(0)
}
