package unnamed

import java.nio.ByteBuffer

/** A hash function: its width in bits and a source of fresh hashers. */
abstract class HashFunctionBase {
    abstract fun bits(): Int
    abstract fun newHasher(): HashAccumulator
}

/** Takes input bytes and gives their hash once, through hash(). */
interface HashAccumulator {
    fun update(b: Byte)
    fun update(b: ByteArray)
    fun update(b: ByteArray, off: Int, len: Int)
    fun update(b: ByteBuffer)
    fun hash(): HashValue
}

/** Hasher whose whole-array input goes through the ranged update. */
abstract class ByteHasherBase : HashAccumulator {
    override fun update(b: ByteArray) = update(b, 0, b.size)
}

/** A hash result: its bytes, equal by bytes, written as lowercase hex. */
class HashValue private constructor(private val bytes: ByteArray) {
    override fun equals(other: Any?) = other is HashValue && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
    override fun toString() = bytes.joinToString("") { "%02x".format(it) }

    companion object {
        @JvmStatic
        fun wrap(bytes: ByteArray) = HashValue(bytes)
    }
}

/** Argument and state checks; messages fill each %s with the next argument. */
object Guard {
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException()

    @JvmStatic
    fun checkArgument(expression: Boolean, template: String, vararg args: Any?) {
        if (!expression) throw IllegalArgumentException(template.format(*args))
    }

    @JvmStatic
    fun checkState(expression: Boolean, message: String) {
        if (!expression) throw IllegalStateException(message)
    }
}
