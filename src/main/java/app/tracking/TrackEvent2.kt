package app.tracking

/**
 * The tracker event under the name most callers import; its builders are TrackEvent's.
 */
class TrackEvent2 : TrackEvent() {

    class EventBuilder : TrackEvent()

    class Builder : TrackEvent()

    class Params : TrackEvent()
}
