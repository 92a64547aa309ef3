/*
 * Checks a set of small helpers, each test on its own: geo URI and display text, the mode tracker
 * and list item types, a protobuf encoder for log event stats, the main dispatcher's thread, a
 * flow collector that emits in an added context, a forwarding data buffer, iterator and cast
 * helpers, and annotation metadata and ordinal maps read by reflection. The tests share no state;
 * the field below exists only so the last test can inspect its annotations.
 */
package unnamed

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.data.AbstractDataBuffer
import com.google.firebase.encoders.proto.ProtobufEncoder
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.FlowCollector
import org.checkerframework.checker.signedness.qual.UnknownSignedness
import org.checkerframework.checker.units.qual.Prefix
import org.checkerframework.framework.qual.SubtypeOf
import org.checkerframework.framework.qual.TypeKind
import org.checkerframework.framework.qual.UpperBoundFor
import org.junit.Assert.*
import org.junit.Test

class UtilityTest {
    /**
     * Both annotations target the backing field, yet the last test expects only FieldAnnotation to
     * be visible by reflection, so FieldMarker must not be retained at runtime.
     */
    @field:FieldAnnotation @field:FieldMarker @JvmField var marked = 0

    @Test
    fun geoPointUriAndText() {
        // With a null query and 0.0 as the third value, the URI holds only the first two numbers:
        // no third part and no "?" suffix.
        assertEquals("geo:10.0,20.0", GeoPoint(10.0, 20.0, 0.0, null).toUriString())
        val point = GeoPoint(1.5, 2.5, 30.0, "q=x")
        assertEquals("geo:1.5,2.5,30.0?q=x", point.toUriString())
        // The display text joins the numbers with ", ", adds "m" after the third and puts the
        // query in parentheses.
        assertEquals("1.5, 2.5, 30.0m (q=x)", point.displayResult)
    }

    @Test
    fun modeTrackerAndListItemTypes() {
        // A new tracker starts in numeric mode.
        assertTrue(ModeTracker().isNumeric)
        // setAlpha switches the mode, and the two accumulate calls sum to 3 + 4 = 7.
        val tracker = ModeTracker().apply { setAlpha(); accumulate(3); accumulate(4) }
        assertTrue(tracker.isAlpha && !tracker.isNumeric)
        assertEquals(7, tracker.accumulated)
        // itemType depends only on isHeader here: a header gives -99, any other item -100.
        val types = listOf(true, false).map { header -> object : ListItem { override val isHeader = header }.itemType }
        assertEquals(listOf(-99, -100), types)
    }

    @Test
    fun logEventEncoderWritesTaggedFields() {
        // The encoder only knows LogEventStats through this registration.
        val encoder = ProtobufEncoder.builder().registerEncoder(LogEventStats::class.java, LogEventEncoder.INSTANCE).build()
        // Each key byte is field number << 3 | wire type: (1 << 3) | 2 = 0x0a, (2 << 3) | 0 =
        // 0x10, (3 << 3) | 2 = 0x1a; each text is preceded by its length, 3 for "key" and 5 for
        // "stats".
        val bytes = encoder.encode(LogEventStats("key", 3, "stats"))
        // Tag 1 and 3 as length-delimited text, tag 2 as a varint.
        assertEquals("0a036b657910031a057374617473", bytes.joinToString("") { "%02x".format(it) })
    }

    @Test
    fun mainDispatcherRunsOnScheduler() {
        // yield suspends the block and resumes it through MainDispatcher before the thread name is
        // read.
        val name = runBlocking { withContext(MainDispatcher) { yield(); Thread.currentThread().name } }
        // The name is passed as the message, so a failure shows which thread ran the block.
        assertTrue(name, name.startsWith("BackgroundScheduler-worker"))
    }

    @Test
    fun undispatchedCollectorEmitsOnCallingThreadInContext() {
        val local = ThreadLocal<String>()
        val caller = Thread.currentThread()
        val seen = mutableListOf<String>()
        val collector = UndispatchedCollector(FlowCollector<Int> {
            // Each emit records the value, the thread-local, whether it ran on the calling thread,
            // and the coroutine name in effect.
            seen += "$it ${local.get()} ${Thread.currentThread() == caller} ${currentCoroutineContext()[CoroutineName]?.name}"
        }, local.asContextElement("set") + CoroutineName("inner"))
        runBlocking { collector.emit(1) }
        // The added context is active during emit, and the downstream runs on the calling thread.
        assertEquals(listOf("1 set true inner"), seen)
        // Once emit returns, the thread-local is back to its earlier value, null.
        assertNull(local.get())
    }

    /**
     * A two-item buffer that is also a Result; release only sets closed, so the test can see that
     * closing the wrapper reaches the source.
     */
    class Source : AbstractDataBuffer<String>(null), Result {
        val items = listOf("a", "b")
        var closed = false
        override fun get(position: Int) = items[position]
        override fun getCount() = items.size
        override fun isClosed() = closed
        override fun release() { closed = true }
        override fun getStatus() = Status.RESULT_SUCCESS
    }

    @Test
    fun metadataDataBufferForwards() {
        val source = Source()
        val buffer = MetadataDataBuffer<String, Source>(source)
        // Indexing, count and iteration all read through to the source's two items.
        assertEquals(listOf("b", 2, listOf("a", "b")), listOf(buffer.get(1), buffer.getCount(), buffer.toList()))
        buffer.close()
        assertTrue(source.closed && buffer.isClosed())
    }

    @Test
    fun smallFunctionsAndPlaceholders() {
        val iterator = object : ReadOnlyIterator() {
            override fun hasNext() = false
            override fun next(): Any? = null
        }
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }
        val bytes = byteArrayOf(1, 2)
        // assertSame shows that the array comes back as is, not as a copy; a non-array argument
        // fails the cast.
        assertSame(bytes, ToByteArray.INSTANCE.apply(bytes))
        assertThrows(ClassCastException::class.java) { ToByteArray.INSTANCE.apply("x") }
        // Of -1 to 3, only 0, 1 and 2 pass.
        assertEquals(listOf(0, 1, 2), (-1..3).filter { ValidRangeChecker.INSTANCE.isValid(it) })
        for (placeholder in listOf(EqualityPlaceholder(), ValueEqualityPlaceholder())) {
            assertThrows(NullPointerException::class.java) { placeholder.hashCode() }
            assertThrows(NullPointerException::class.java) { placeholder == placeholder }
        }
    }

    @Test
    fun annotationsAndOrdinalMaps() {
        assertEquals(UnknownSignedness::class, CharacterTypeUse::class.java.getAnnotation(SubtypeOf::class.java).value.single())
        assertEquals(TypeKind.CHAR, CharacterTypeUse::class.java.getAnnotation(UpperBoundFor::class.java).typeKinds.single())
        // defaultValue gives the annotation's default for value(), which is Prefix.one.
        assertEquals(Prefix.one, ValueTypeUse::class.java.getMethod("value").defaultValue)
        val field = javaClass.getDeclaredField("marked")
        assertTrue(field.isAnnotationPresent(FieldAnnotation::class.java))
        assertFalse(field.isAnnotationPresent(FieldMarker::class.java))
        // Both ordinal maps must hold these seven entries in this order.
        val cases = intArrayOf(6, 7, 3, 1, 2, 4, 5)
        assertArrayEquals(cases, EnumOrdinalMapping06.ordinalMap)
        assertArrayEquals(cases, EnumOrdinalMapping26.ordinalMap)
    }
}
