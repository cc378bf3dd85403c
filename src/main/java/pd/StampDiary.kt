package pd

/** One day's entry of the stamp calendar, as StampCalendarState.stampDiaryList holds it. */
class StampDiary
