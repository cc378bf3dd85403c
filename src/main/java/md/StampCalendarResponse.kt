package md

/**
 * The stamp calendar's page as StampCalendarState keeps it (the reply of SportsApi.fetchSportsStamp,
 * /quidd/emoji/daily/call). No caller reads a field of it yet.
 */
class StampCalendarResponse
