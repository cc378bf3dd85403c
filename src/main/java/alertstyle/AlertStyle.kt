package alertstyle

/** The look of an alert dialog's buttons. */
enum class AlertStyle { NORMAL }
