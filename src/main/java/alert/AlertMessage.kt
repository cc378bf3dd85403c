package alert

/** The message of an alert dialog and how it is laid out. */
class AlertMessage(val text: CharSequence, val alignment: DialogAlignment = DialogAlignment.CENTER)
