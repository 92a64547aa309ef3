package unnamed;

import java.io.IOException;

/**
 * Field descriptors for the log event fields, tagged 1 to 3.
 */
public final class LogEventEncoder implements ValueEncoder {
    
    /**
     * Shared instance; the encoder keeps no per-call fields.
     */
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldInfo logEventKey;
    public static final FieldInfo eventCount;
    public static final FieldInfo inferenceDurationStats;
    
    static {
        // Each descriptor pairs a field name with a tag property: logEventKey is 1, eventCount 2
        // and inferenceDurationStats 3.
        final FieldInfo.Builder logEventKeyBuilder = FieldInfo.builder("logEventKey");
        final TagBuilder logEventKeyBuilderTag = new TagBuilder();
        logEventKeyBuilderTag.tag(1);
        logEventKey = logEventKeyBuilder.withProperty(logEventKeyBuilderTag.build()).build();
        final FieldInfo.Builder eventCountBuilder = FieldInfo.builder("eventCount");
        final TagBuilder eventCountBuilderTag = new TagBuilder();
        eventCountBuilderTag.tag(2);
        eventCount = eventCountBuilder.withProperty(eventCountBuilderTag.build()).build();
        final FieldInfo.Builder inferenceDurationStatsBuilder = FieldInfo.builder("inferenceDurationStats");
        final TagBuilder inferenceDurationStatsBuilderTag = new TagBuilder();
        inferenceDurationStatsBuilderTag.tag(3);
        inferenceDurationStats = inferenceDurationStatsBuilder.withProperty(inferenceDurationStatsBuilderTag.build()).build();
    }
    
    /**
     * Both arguments are cast first, so a value that is not a LogEventStats or a context that is
     * not an EncoderContext throws ClassCastException.
     */
    @Override
    public final void encode(Object value, Object contextObject) throws IOException {
        final LogEventStats stats = (LogEventStats) value;
        final EncoderContext context = (EncoderContext) contextObject;
        context.add(logEventKey, stats.getLogEventKey());
        context.add(eventCount, stats.getEventCount());
        context.add(inferenceDurationStats, stats.getInferenceDurationStats());
    }
    
}
