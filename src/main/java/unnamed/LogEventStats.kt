package unnamed

/** Counts of one log event and the stats of its inference durations. */
class LogEventStats(val logEventKey: Any?, val eventCount: Long, val inferenceDurationStats: Any?)
