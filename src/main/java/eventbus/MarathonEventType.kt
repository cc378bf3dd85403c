package eventbus

/** What a marathon medal-photo flow reports back: picked and uploaded, sent for review, or left. */
enum class MarathonEventType {
    COMPLETE,
    REVIEWING,
    CANCEL,
}
