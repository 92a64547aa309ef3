package unnamed

import com.google.common.hash.HashCode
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
    fun hash(): HashCode
}

/** Hasher whose whole-array input goes through the ranged update. */
abstract class ByteHasherBase : HashAccumulator {
    override fun update(b: ByteArray) = update(b, 0, b.size)
}
