/*
 * Firebase ObjectEncoder that writes a LogEventStats as three protobuf fields. The descriptors are
 * built once in the static block and shared by the single INSTANCE. encode reads each getter and
 * adds its value under the matching descriptor.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

/**
 * Field descriptors for the log event fields, tagged 1 to 3.
 */
public final class LogEventEncoder implements ObjectEncoder<LogEventStats> {
    
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor logEventKey;
    public static final FieldDescriptor eventCount;
    public static final FieldDescriptor inferenceDurationStats;
    
    static {
        // Tag numbers fix each field's wire position, so changing them breaks compatibility with
        // data already encoded.
        logEventKey = FieldDescriptor.builder("logEventKey").withProperty(new AtProtobuf().tag(1).build()).build();
        eventCount = FieldDescriptor.builder("eventCount").withProperty(new AtProtobuf().tag(2).build()).build();
        inferenceDurationStats = FieldDescriptor.builder("inferenceDurationStats").withProperty(new AtProtobuf().tag(3).build()).build();
    }
    
    @Override
    public final void encode(LogEventStats stats, ObjectEncoderContext context) throws IOException {
        // Values are added in tag order 1, 2, 3.
        context.add(logEventKey, stats.getLogEventKey());
        context.add(eventCount, stats.getEventCount());
        context.add(inferenceDurationStats, stats.getInferenceDurationStats());
    }
    
}
