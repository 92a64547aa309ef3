package unnamed

import java.io.IOException

/** Writes a value's fields into an encoder context. */
interface ValueEncoder {
    @Throws(IOException::class)
    fun encode(value: Any?, context: Any?)
}

/** Takes the fields of the value being encoded, each under its descriptor. */
interface EncoderContext {
    @Throws(IOException::class)
    fun add(field: FieldInfo, value: Any?)
}

/** Describes a field: its name and its properties, such as its tag. */
class FieldInfo private constructor(val name: String, val properties: List<Any>) {
    class Builder(private val name: String) {
        private val properties = ArrayList<Any>()

        fun withProperty(property: Any) = apply { properties += property }

        fun build() = FieldInfo(name, properties.toList())
    }

    companion object {
        @JvmStatic
        fun builder(name: String) = Builder(name)
    }
}

/** Builds a field's tag number, the property that tagged encodings write it under. */
class TagBuilder {
    private var tag = 0

    fun tag(tag: Int) = apply { this.tag = tag }

    fun build(): Any = tag
}

/** Counts of one log event and the stats of its inference durations. */
class LogEventStats(val logEventKey: Any?, val eventCount: Long, val inferenceDurationStats: Any?)
