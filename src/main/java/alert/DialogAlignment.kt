package alert

/** How an alert dialog's message is laid out: centred, from the start, or from the start and scrollable. */
enum class DialogAlignment { CENTER, START, SCROLLABLE }
