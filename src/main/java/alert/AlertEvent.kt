package alert

/** A button press on an alert dialog. */
enum class AlertEvent { CONFIRM, CANCEL, POSITIVE, NEGATIVE }
