package unnamed

import android.os.Bundle

/** A closable buffer of records with metadata. */
interface RecordBuffer<T> : Iterable<T> {
    fun close()
    fun get(position: Int): T
    fun getCount(): Int
    fun getMetadata(): Bundle?
    fun isClosed(): Boolean
    fun release()
    fun singleUseIterator(): Iterator<T>
}

/** A result that carries a status. */
interface StatusResult

/** A record buffer that passes on another buffer's metadata. */
interface BufferWithMetadata<T> : RecordBuffer<T>

/** Wraps a result, or nothing when made without one. */
open class ResponseWrapper<R> @JvmOverloads constructor(private val result: R? = null) {
    fun unwrap(): R = result as R
}
